/*
 * Checks that MeanParser's Parcelable form carries its type codes as name strings rather than
 * numbers, that a round trip restores every field, that toString prints those names, and that an
 * unknown name fails while being read.
 */
package com.melmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.melmeria.datas.MeanParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    @Test
    public void parcelCarriesTypeNamesAndToStringPrintsThem() {
        // An empty parcel only serves to get a MeanParser with default fields that the test then
        // fills.
        Parcel empty = Parcel.obtain();
        MeanParser in = MeanParser.CREATOR.createFromParcel(empty);
        empty.recycle();
        in.mainAppType = 3;
        in.meanType = 19;
        in.categoryType = 2;
        in.playCtrlType = 13;
        in.title = "三国";
        in.seekMs = 90000L;
        in.itemNum = 40;
        in.dbLimit = 20;

        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // mainAppType is written first and as its name, so code 3 travels as the string "VOD".
        assertEquals("VOD", parcel.readString());
        parcel.setDataPosition(0);
        MeanParser out = MeanParser.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(3, out.mainAppType);
        assertEquals(19, out.meanType);
        assertEquals(2, out.categoryType);
        // mediaType stays at 0, which comes back as 0 and prints as null, so 0 stands for no type.
        assertEquals(0, out.mediaType);
        assertEquals(13, out.playCtrlType);
        assertEquals("三国", out.title);
        assertEquals(90000L, out.seekMs);
        assertEquals(40, out.itemNum);
        assertEquals(20, out.dbLimit);
        String text = out.toString();
        // Only the start and end of the text are pinned, leaving the middle fields free.
        assertTrue(text, text.startsWith("MeanParser{mainAppType=VOD, meanType=MEAN_SYS_CTRL, "
                + "categoryType=CATEGORY_HISTORY, mediaType=null, playCtrlType=EXIT, category='null', title='三国'"));
        assertTrue(text, text.endsWith("seekMs=90000, itemNum=40, pageNum=0, dbLimit=20, pageIndex=0}"));
    }

    @Test
    public void unknownTypeNameInParcelIsRejected() {
        // Each pass puts lowercase "vod" in one of the five type slots and empty strings in the
        // rest; since the message must end with ".vod" even in the last slot, empty names before
        // it are read without error, and lowercase is not accepted where "VOD" is.
        for (int slot = 0; slot < 5; slot++) {
            Parcel parcel = Parcel.obtain();
            for (int i = 0; i < 5; i++) {
                parcel.writeString(i == slot ? "vod" : "");
            }
            parcel.setDataPosition(0);
            try {
                MeanParser.CREATOR.createFromParcel(parcel);
                fail("slot " + slot);
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage(), e.getMessage().endsWith(".vod"));
            } finally {
                parcel.recycle();
            }
        }
    }
}
