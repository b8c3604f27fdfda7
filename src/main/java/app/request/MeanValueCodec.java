/*
 * Converts between symbolic names and 1-based integer codes for several type families, and adds
 * small string and builder concatenation helpers. Each family has three views over one table: a
 * parse method from name to code, a strict name lookup that throws NullPointerException for an
 * unknown code, and a lenient lookup that returns the four-character string "null" instead. The
 * parse and name methods are inverses, so parseMeanType("MEAN_PLAY_CTRL") gives 9 and
 * meanTypeName(9) gives it back. A table edit therefore has to be made in all three methods of
 * that family. isSetFlag and toSlotIndex map state and slot codes in the same switch style.
 */
package app.request;

import androidx.recyclerview.widget.Ordinals;

import java.util.Hashtable;
import java.util.Objects;

import org.apache.lucene.util.BytesRef;

/**
 * Holds only static methods and no fields, so calls need no ordering or locking.
 */
public final class MeanValueCodec {
    /**
     * String concatenation writes the int in decimal and a null prefix as "null", e.g. ("id", 42)
     * gives "id42".
     */
    public static String concatWithInt(String prefix, int value) {
        return prefix + value;
    }
    public static String concatWithIntAndString(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }
    public static String concatStrings(String a, String b) {
        return a + b;
    }
    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }
    /**
     * Mutates the caller's builder, and the appended text stays in sb: two calls with (7, "x") on
     * an empty builder return "7x" and then "7x7x".
     */
    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
    /**
     * Also appends into the caller's builder; the returned String is a snapshot, so later appends
     * to sb do not change it.
     */
    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
    /**
     * Returns a fresh builder that the caller owns and can keep appending to.
     */
    public static StringBuilder newBuilderWith(String a) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        return sb;
    }
    public static StringBuilder newBuilderWithIntAndString(String a, int value, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(a).append(value).append(suffix);
        return sb;
    }
    public static StringBuilder newBuilderWithTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }
    public static StringBuilder newBuilderWithThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }
    /**
     * The BytesRef goes through append(Object), so its toString form is written, and a null ref
     * writes "null".
     */
    public static StringBuilder newBuilderWithRef(String prefix, BytesRef ref,
                                                   String mid, int value, String suffix) {
        return new StringBuilder().append(prefix).append(ref).append(mid).append(value).append(suffix);
    }
    /**
     * Boxes the code as the key, so a second call with the same code replaces the earlier value;
     * Hashtable rejects a null value with NullPointerException.
     */
    public static void putIntKey(int errorCode, Hashtable proxyErrorHash, String value) {
        proxyErrorHash.put(new Integer(errorCode), value);
    }
    /**
     * Maps codes 1 through 11 to names. Zero, negatives and anything above 11 return the literal
     * string "null", not a null reference, so a null check on the result never matches.
     */
    public static String errorCodeName(int code) {
        switch (code) {
            case 0x1: return "NO_ERROR";
            case 0x2: return "PROTOCOL_ERROR";
            case 0x3: return "INTERNAL_ERROR";
            case 0x4: return "FLOW_CONTROL_ERROR";
            case 0x5: return "REFUSED_STREAM";
            case 0x6: return "CANCEL";
            case 0x7: return "COMPRESSION_ERROR";
            case 0x8: return "CONNECT_ERROR";
            case 0x9: return "ENHANCE_YOUR_CALM";
            case 0xa: return "INADEQUATE_SECURITY";
            case 0xb: return "HTTP_1_1_REQUIRED";
            default: return "null";
        }
    }
    /**
     * Matching is exact and case-sensitive through equals, so "live" throws while "LIVE" gives 2.
     * A null name throws NullPointerException with the message "Name is null", and an unmatched
     * name throws IllegalArgumentException whose message ends with that name.
     */
    public static int parseAppType(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("ALL")) return 1;
        if (name.equals("LIVE")) return 2;
        if (name.equals("VOD")) return 3;
        if (name.equals("PLAYBACK")) return 4;
        if (name.equals("CR_LIVE")) return 5;
        if (name.equals("CR_VOD")) return 6;
        if (name.equals("MARKET")) return 7;
        throw new IllegalArgumentException("No enum constant com.melmeria.utils.AppType.".concat(name));
    }

    /**
     * Same contract as parseAppType, over three names that return 1 to 3.
     */
    public static int parseCategoryType(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("CATEGORY_FAV")) return 1;
        if (name.equals("CATEGORY_HISTORY")) return 2;
        if (name.equals("CATEGORY_OTH")) return 3;
        throw new IllegalArgumentException("No enum constant com.melmeria.utils.CategoryType.".concat(name));
    }

    /**
     * Returns 1 to 19 in table order. "MEAN_FAV" (16) is tested by full equality, so it never
     * collides with "MEAN_FAV_IF_NOT" (13).
     */
    public static int parseMeanType(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("MEAN_UNKNOWN")) return 1;
        if (name.equals("MEAN_WANT")) return 2;
        if (name.equals("MEAN_OPEN")) return 3;
        if (name.equals("MEAN_JUMP_OTH_APP")) return 4;
        if (name.equals("MEAN_NUM_SWITCH")) return 5;
        if (name.equals("MEAN_NUM_SWITCH_TITLE")) return 6;
        if (name.equals("MEAN_NOTHING")) return 7;
        if (name.equals("MEAN_OTH_APP_SEARCH_MEDIA")) return 8;
        if (name.equals("MEAN_PLAY_CTRL")) return 9;
        if (name.equals("MEAN_SHOW_MEDIAS")) return 10;
        if (name.equals("MEAN_PLAY_MEDIA")) return 11;
        if (name.equals("MEAN_PLAY_SHOW_MEDIAS")) return 12;
        if (name.equals("MEAN_FAV_IF_NOT")) return 13;
        if (name.equals("MEAN_HISTORY_IF_NOT")) return 14;
        if (name.equals("MEAN_UNHANDLE")) return 15;
        if (name.equals("MEAN_FAV")) return 16;
        if (name.equals("MEAN_HISTORY")) return 17;
        if (name.equals("MEAN_SHOW")) return 18;
        if (name.equals("MEAN_SYS_CTRL")) return 19;
        throw new IllegalArgumentException("No enum constant com.melmeria.utils.MeanType.".concat(name));
    }

    /**
     * Returns 1 to 3, with the same null and unknown-name behaviour as the other parse methods.
     */
    public static int parseMediaType(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("MEDIA_MOVIE_CHAL")) return 1;
        if (name.equals("MEDIA_SERIES")) return 2;
        if (name.equals("APP")) return 3;
        throw new IllegalArgumentException("No enum constant com.melmeria.utils.MediaType.".concat(name));
    }

    /**
     * Returns 1 to 13. "UNKNOWN" is an ordinary valid name here with code 12 and does not take the
     * failure path.
     */
    public static int parsePlayCtrlType(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("FORWARD")) return 1;
        if (name.equals("REWIND")) return 2;
        if (name.equals("PAUSE")) return 3;
        if (name.equals("STOP")) return 4;
        if (name.equals("RESUME")) return 5;
        if (name.equals("PLAY")) return 6;
        if (name.equals("RE_PLAY")) return 7;
        if (name.equals("SCALE_BIG")) return 8;
        if (name.equals("SCALE_SMALL")) return 9;
        if (name.equals("UP")) return 10;
        if (name.equals("DOWN")) return 11;
        if (name.equals("UNKNOWN")) return 12;
        if (name.equals("EXIT")) return 13;
        throw new IllegalArgumentException("No enum constant com.melmeria.utils.PlayCtrlType.".concat(name));
    }

    public static int[] newIntArray() {
        return Ordinals.values(11);
    }
    /**
     * Codes 1 to 4 map to slots 0 to 3, and codes 5 to 11 map to slots 7 to 13, so this mapping
     * never yields slots 4 to 6. For example, 5 gives 7 and 11 gives 13. Any other input reaches
     * throw null, which raises NullPointerException.
     */
    public static int toSlotIndex(int nu) {
        switch (nu) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 5: return 7;
            case 6: return 8;
            case 7: return 9;
            case 8: return 10;
            case 9: return 11;
            case 10: return 12;
            case 11: return 13;
            default: throw null;
        }
    }

    /**
     * True for states 4 and 5 and false for 1 to 3; ThumbnailRequestCoordinator uses this as its
     * finished test. Any other state, such as 0, raises NullPointerException through throw null,
     * so callers must pass only 1 to 5.
     */
    public static boolean isSetFlag(int state) {
        switch (state) {
            case 1: return false;
            case 2: return false;
            case 3: return false;
            case 4: return true;
            case 5: return true;
            default: throw null;
        }
    }

    /**
     * Strict inverse of parseAppType: an out-of-range ordinal throws NullPointerException, while
     * appTypeNameOrNull returns "null" for the same input.
     */
    public static String appTypeName(int ordinal) {
        switch (ordinal) {
            case 1: return "ALL";
            case 2: return "LIVE";
            case 3: return "VOD";
            case 4: return "PLAYBACK";
            case 5: return "CR_LIVE";
            case 6: return "CR_VOD";
            case 7: return "MARKET";
            default: throw null;
        }
    }

    public static String categoryTypeName(int ordinal) {
        switch (ordinal) {
            case 1: return "CATEGORY_FAV";
            case 2: return "CATEGORY_HISTORY";
            case 3: return "CATEGORY_OTH";
            default: throw null;
        }
    }

    /**
     * Strict inverse of parseMeanType for 1 to 19, e.g. 9 gives "MEAN_PLAY_CTRL"; other values
     * throw NullPointerException.
     */
    public static String meanTypeName(int ordinal) {
        switch (ordinal) {
            case 1: return "MEAN_UNKNOWN";
            case 2: return "MEAN_WANT";
            case 3: return "MEAN_OPEN";
            case 4: return "MEAN_JUMP_OTH_APP";
            case 5: return "MEAN_NUM_SWITCH";
            case 6: return "MEAN_NUM_SWITCH_TITLE";
            case 7: return "MEAN_NOTHING";
            case 8: return "MEAN_OTH_APP_SEARCH_MEDIA";
            case 9: return "MEAN_PLAY_CTRL";
            case 10: return "MEAN_SHOW_MEDIAS";
            case 11: return "MEAN_PLAY_MEDIA";
            case 12: return "MEAN_PLAY_SHOW_MEDIAS";
            case 13: return "MEAN_FAV_IF_NOT";
            case 14: return "MEAN_HISTORY_IF_NOT";
            case 15: return "MEAN_UNHANDLE";
            case 16: return "MEAN_FAV";
            case 17: return "MEAN_HISTORY";
            case 18: return "MEAN_SHOW";
            case 19: return "MEAN_SYS_CTRL";
            default: throw null;
        }
    }

    public static String mediaTypeName(int ordinal) {
        switch (ordinal) {
            case 1: return "MEDIA_MOVIE_CHAL";
            case 2: return "MEDIA_SERIES";
            case 3: return "APP";
            default: throw null;
        }
    }

    public static String playCtrlTypeName(int ordinal) {
        switch (ordinal) {
            case 1: return "FORWARD";
            case 2: return "REWIND";
            case 3: return "PAUSE";
            case 4: return "STOP";
            case 5: return "RESUME";
            case 6: return "PLAY";
            case 7: return "RE_PLAY";
            case 8: return "SCALE_BIG";
            case 9: return "SCALE_SMALL";
            case 10: return "UP";
            case 11: return "DOWN";
            case 12: return "UNKNOWN";
            case 13: return "EXIT";
            default: throw null;
        }
    }

    /**
     * Knows only codes 1 to 3, and any other value returns the string "null" rather than throwing.
     */
    public static String workerMessageName(int msg) {
        switch (msg) {
            case 1: return "INITIALIZE";
            case 2: return "SWITCH_TO_SOURCE_SERVICE";
            case 3: return "DECODE_DATA";
            default: return "null";
        }
    }

    /**
     * Uses the same table as appTypeName, but the default branch returns the string "null" instead
     * of throwing.
     */
    public static String appTypeNameOrNull(int value) {
        switch (value) {
            case 1: return "ALL";
            case 2: return "LIVE";
            case 3: return "VOD";
            case 4: return "PLAYBACK";
            case 5: return "CR_LIVE";
            case 6: return "CR_VOD";
            case 7: return "MARKET";
            default: return "null";
        }
    }

    public static String categoryTypeNameOrNull(int value) {
        switch (value) {
            case 1: return "CATEGORY_FAV";
            case 2: return "CATEGORY_HISTORY";
            case 3: return "CATEGORY_OTH";
            default: return "null";
        }
    }

    public static String meanTypeNameOrNull(int value) {
        switch (value) {
            case 1: return "MEAN_UNKNOWN";
            case 2: return "MEAN_WANT";
            case 3: return "MEAN_OPEN";
            case 4: return "MEAN_JUMP_OTH_APP";
            case 5: return "MEAN_NUM_SWITCH";
            case 6: return "MEAN_NUM_SWITCH_TITLE";
            case 7: return "MEAN_NOTHING";
            case 8: return "MEAN_OTH_APP_SEARCH_MEDIA";
            case 9: return "MEAN_PLAY_CTRL";
            case 10: return "MEAN_SHOW_MEDIAS";
            case 11: return "MEAN_PLAY_MEDIA";
            case 12: return "MEAN_PLAY_SHOW_MEDIAS";
            case 13: return "MEAN_FAV_IF_NOT";
            case 14: return "MEAN_HISTORY_IF_NOT";
            case 15: return "MEAN_UNHANDLE";
            case 16: return "MEAN_FAV";
            case 17: return "MEAN_HISTORY";
            case 18: return "MEAN_SHOW";
            case 19: return "MEAN_SYS_CTRL";
            default: return "null";
        }
    }

    public static String mediaTypeNameOrNull(int value) {
        switch (value) {
            case 1: return "MEDIA_MOVIE_CHAL";
            case 2: return "MEDIA_SERIES";
            case 3: return "APP";
            default: return "null";
        }
    }

    /**
     * Lenient twin of playCtrlTypeName: codes 1 to 13 give names, and everything else gives
     * "null".
     */
    public static String playCtrlTypeNameOrNull(int value) {
        switch (value) {
            case 1: return "FORWARD";
            case 2: return "REWIND";
            case 3: return "PAUSE";
            case 4: return "STOP";
            case 5: return "RESUME";
            case 6: return "PLAY";
            case 7: return "RE_PLAY";
            case 8: return "SCALE_BIG";
            case 9: return "SCALE_SMALL";
            case 10: return "UP";
            case 11: return "DOWN";
            case 12: return "UNKNOWN";
            case 13: return "EXIT";
            default: return "null";
        }
    }
}
