/*
 * Holds the result of analysing one spoken phrase: five int type codes (app, meaning, category,
 * media, playback control), text fields, item and seek counters and paging values. It travels
 * between components as a Parcelable, and writeToParcel and the Parcel constructor must keep
 * exactly the same field order. The five codes are sent as names produced by MeanValueCodec and
 * parsed back into ints when read, with 0 sent as an empty string. The static Patterns are
 * compiled once and shared; they match category keywords, time amounts, numerals, title phrasing
 * and playback-control words.
 */
package com.melmeria.datas;

import app.request.MeanValueCodec;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Pattern;

//意思分析结果类
public class MeanParser implements Parcelable {
    //主要应用
    public int mainAppType;
    //语音意思类型
    public int meanType;
    //分类类型
    public int categoryType;
    //媒体类型
    public int mediaType;
    //播放控制类型
    public int playCtrlType;
    //分类名字
    public String category;
    //标题
    public String title;
    //时间
    public String timestamp;
    //跳转应用名
    public String jumpAppName;
    //应用中的action
    public String appAction;
    //第三方App包名
    public String thirdAppPck;
    //跳转后的应用包名
    public String jumpAppPck;
    //查询数据库的条件
    public String queryDBCon;
    //标题文本类型名
    public String titleTextTypeName;
    //原始文本内容
    public String srcText;
    public long itemIndex;
    //快进或快退时间
    public long seekMs;
    //总集数
    public int itemNum;
    //页码
    public int pageNum;
    //一次查询的数据长度
    public int dbLimit;


    /**
     * Each later keyword pattern is a substring of the earlier ones, so any text matching "分类的"
     * also matches the other three.
     */
    public static final Pattern KEY_WORD_PATTERN_MAIN = Pattern.compile("分类的");
    public static final Pattern KEY_WORD_PATTERN_MIN = Pattern.compile("分类");
    public static final Pattern KEY_WORD_PATTERN_MIN_1 = Pattern.compile("类的");
    public static final Pattern KEY_WORD_PATTERN_MIN_2 = Pattern.compile("的");
    /**
     * Matches only a whole string of ASCII digits, e.g. "120" but not "120秒".
     */
    public static final Pattern NUMBER_NO_TIME_PATTERN = Pattern.compile("^[0-9]+$");
    /**
     * Group 1 holds the leading digits and group 2 the unit, e.g. "90分钟以后" gives "90" and "分钟";
     * "个*小时" accepts 小时 with or without 个 before it.
     */
    public static final Pattern TIME_PATTERN = Pattern.compile("^(\\d+)((个*小时|分钟|毫秒|秒))");
    /**
     * Whole string made only of Chinese numeral characters, e.g. "三十五"; a mix like "3十" fails.
     */
    public static final Pattern NUMBER_CHINESE_PATTERN = Pattern.compile("^[零一二三四五六七八九十百千万亿]+$");
    /**
     * Leading 我 followed by up to two of 想/要, e.g. "我想要看新闻" matches "我想要".
     */
    public static final Pattern TITLE_WANT_PATTERN = Pattern.compile("^(我[想要]{0,2})");
    /**
     * Finds a 的 at the start or the end, so the text can be trimmed on either side.
     */
    public static final Pattern TITLE_PRE_PATTERN = Pattern.compile("(^的)|(的$)");
    /**
     * The lookbehind keeps the verb out of the match, so find on "我想播放新闻" yields "新闻", the text
     * after the first verb found.
     */
    public static final Pattern TITLE_MAIN_PATTERN = Pattern.compile("(?<=(有没有|切换到|播放|回到|打开|看一下|跳转到|搜索|启动|显示|演示|展示))(.*)");

    /**
     * Same idea, but only after a 看 at the very start: "看新闻" yields "新闻".
     */
    public static final Pattern TITLE_MAIN_PATTERN_LG_NEI_799 = Pattern.compile("(?<=^(看))(.*)");
    /**
     * Greedy text followed by a trailing media word, which the lookahead leaves out: "新闻频道" yields
     * "新闻".
     */
    public static final Pattern TITLE_MAIN_PATTERN_ALL = Pattern.compile("(.*)(?=[的|地]*(电影|电视剧|影片|节目|频道|台)$)");
    public static final Pattern TITLE_ITEMS_PATTERN_ALL = Pattern.compile("^(第*)(.*)([集个页台部]{0,5})$");
    /**
     * Whole string of 1 to 25 digits or Chinese numeral characters, with nothing after it.
     */
    public static final Pattern TITLE_ITEMS_PATTERN_ALL_NO_YU = Pattern.compile("^([0-9零一二三四五六七八九十百千万亿]{1,25})$");
    /**
     * Numeral run followed by at least one more character: "12集" gives "12" and "集"; for "123" the
     * run backs off to "12" so that "3" fills group 2.
     */
    public static final Pattern TITLE_ITEMS_PATTERN_NOZERO = Pattern.compile("^([0-9零一二三四五六七八九十百千万亿]{1,25})(.+)");
    /**
     * Patterns 1 to 6 each match the text after a fixed leading word, e.g. "电影功夫" with pattern 2
     * yields "功夫"; patterns 3 and 4 need 成人 in front, which patterns 1 and 2 do not accept.
     */
    public static final Pattern PRE_JUST_SOME_MEAN_PATTERN_1 = Pattern.compile("(?<=^(电视|直播|节目)的?)(.*)");
    public static final Pattern PRE_JUST_SOME_MEAN_PATTERN_2 = Pattern.compile("(?<=^(电影|电视剧|剧|影片|视频|点播)的?)(.*)");
    public static final Pattern PRE_JUST_SOME_MEAN_PATTERN_3 = Pattern.compile("(?<=^(成人)(电视|直播|节目)的?)(.*)");
    public static final Pattern PRE_JUST_SOME_MEAN_PATTERN_4 = Pattern.compile("(?<=^(成人)(电影|电视剧|剧|影片|视频|点播)的?)(.*)");
    public static final Pattern PRE_JUST_SOME_MEAN_PATTERN_5 = Pattern.compile("(?<=^(回看|直播回放|回放)的?)(.*)");
    public static final Pattern PRE_JUST_SOME_MEAN_PATTERN_6 = Pattern.compile("(?<=^((下载)?应用市场)的?)(.*)");

    /**
     * 播放
     */
    public static final Pattern CONTROL_KEY_PATTERN_PLAY = Pattern.compile("^(播放)$");

    public static final Pattern CONTROL_KEY_PATTERN_QUIT = Pattern.compile("^(退出)$");


    /**
     * 快退、快进、暂停、停止、开始、跳转到下一部分
     */
    public static final Pattern CONTROL_KEY_PATTERN_FULL_SCREEN_1 = Pattern.compile("(退出|取消)全屏");
    /**
     * Because the prefix group may repeat zero times, any text with 全屏 matches, so text matching
     * pattern 1 above matches this one too.
     */
    public static final Pattern CONTROL_KEY_PATTERN_FULL_SCREEN_2 = Pattern.compile("(恢复|进入)*全屏");
    public static final Pattern CONTROL_KEY_PATTERN_STOP = Pattern.compile("(暂停|扇平)(播放)?");
    public static final Pattern CONTROL_KEY_PATTERN_SLOW_TIME = Pattern.compile("(停止|结束)(播放)?");
    public static final Pattern CONTROL_KEY_PATTERN_START = Pattern.compile("(开始|恢复)(播放)?");
    /**
     * Optional hour, minute and second amounts follow the keyword; "快退1分钟30秒" puts "1分钟" in group
     * 4 and "30秒" in group 6, and "分钟*" also accepts a bare 分.
     */
    public static final Pattern CONTROL_KEY_PATTERN_FAST_TIME = Pattern.compile("(快退|会退所|会退)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*");
    /**
     * Same group layout as the backward pattern above, with different leading keywords.
     */
    public static final Pattern CONTROL_KEY_PATTERN_BEHIND_TIME = Pattern.compile("(快进|会进|外径|爱静|会计)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*");

    /**
     * Matches 下一 followed by a unit word, e.g. "下一集"; the pattern below does the same for 上一.
     */
    public static final Pattern CONTROL_KEY_PATTERN_NEXT_FROM_CUR_DATAARR = Pattern.compile("(下一)(页|部|个|台|频道|节目|影片|集)");
    public static final Pattern CONTROL_KEY_PATTERN_PRE_FROM_CUR_DATAARR = Pattern.compile("(上一)(页|部|个|台|频道|节目|影片|集)");


    /**
     * 收藏或历史中的节目
     */
    public static final Pattern CONTROL_KEY_PATTERN_PLAY_FROM_FAVORITE = Pattern.compile("^(收藏|历史)的*(.*)(节目|影片|列表|记录)*");


    /**
     * Used by Parcel to rebuild instances; each one is built by the Parcel constructor.
     */
    public static final Creator<MeanParser> CREATOR = new Creator<MeanParser>() {
        @Override
        public MeanParser createFromParcel(Parcel in) {
            return new MeanParser(in);
        }

        @Override
        public MeanParser[] newArray(int size) {
            return new MeanParser[size];
        }
    };

    /**
     * The read order here must mirror writeToParcel exactly; an empty or null type string leaves
     * that int field at its default 0.
     */
    public MeanParser(Parcel in) {
        String mainAppType = in.readString();
        if (!TextUtils.isEmpty(mainAppType)) {
            this.mainAppType = MeanValueCodec.parseAppType(mainAppType);
        }
        String meanType = in.readString();
        if (!TextUtils.isEmpty(meanType)) {
            this.meanType = MeanValueCodec.parseMeanType(meanType);
        }
        String categoryType = in.readString();
        if (!TextUtils.isEmpty(categoryType)) {
            this.categoryType = MeanValueCodec.parseCategoryType(categoryType);
        }

        String mediaType = in.readString();
        if (!TextUtils.isEmpty(mediaType)) {
            this.mediaType = MeanValueCodec.parseMediaType(mediaType);
        }

        String playCtrlType = in.readString();
        if (!TextUtils.isEmpty(playCtrlType)) {
            this.playCtrlType = MeanValueCodec.parsePlayCtrlType(playCtrlType);
        }

        this.category = in.readString();
        this.title = in.readString();

        this.timestamp = in.readString();
        this.jumpAppName = in.readString();
        this.appAction = in.readString();
        this.thirdAppPck = in.readString();
        this.jumpAppPck = in.readString();
        this.queryDBCon = in.readString();
        this.titleTextTypeName = in.readString();
        this.srcText = in.readString();
        this.itemIndex = in.readLong();
        this.seekMs = in.readLong();
        this.itemNum = in.readInt();
        this.pageNum = in.readInt();
        this.dbLimit = in.readInt();
    }

    @Override
    public String toString() {
        // Type codes print as names via the *NameOrNull helpers; pageIndex is not a field and
        // always prints as 0.
        StringBuilder builder = new StringBuilder(256);
        builder.append("MeanParser{");
        builder.append("mainAppType=").append(MeanValueCodec.appTypeNameOrNull(this.mainAppType));
        builder.append(", meanType=").append(MeanValueCodec.meanTypeNameOrNull(this.meanType));
        builder.append(", categoryType=").append(MeanValueCodec.categoryTypeNameOrNull(this.categoryType));
        builder.append(", mediaType=").append(MeanValueCodec.mediaTypeNameOrNull(this.mediaType));
        builder.append(", playCtrlType=").append(MeanValueCodec.playCtrlTypeNameOrNull(this.playCtrlType));
        builder.append(", category='").append(this.category);
        builder.append('\'');
        builder.append(", title='").append(this.title);
        builder.append('\'');
        builder.append(", timestamp='").append(this.timestamp);
        builder.append('\'');
        builder.append(", jumpAppName='").append(this.jumpAppName);
        builder.append('\'');
        builder.append(", jumpAppPck='").append(this.jumpAppPck);
        builder.append('\'');
        builder.append(", queryDBCon='").append(this.queryDBCon);
        builder.append('\'');
        builder.append(", titleTextTypeName='").append(this.titleTextTypeName);
        builder.append('\'');
        builder.append(", srcText='").append(this.srcText);
        builder.append('\'');
        builder.append(", thirdAppPck='").append(this.thirdAppPck);
        builder.append('\'');
        builder.append(", appAction='").append(this.appAction);
        builder.append('\'');
        builder.append(", itemIndex=").append(this.itemIndex);
        builder.append(", seekMs=").append(this.seekMs);
        builder.append(", itemNum=").append(this.itemNum);
        builder.append(", pageNum=").append(this.pageNum);
        builder.append(", dbLimit=").append(this.dbLimit);
        builder.append(", pageIndex=").append(0);
        builder.append('}');
        return builder.toString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The five type codes go first as strings, then ten strings, two longs and three ints, which
     * is the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A code of 0 is written as "", which the reader skips, so 0 round-trips without needing a
        // name from MeanValueCodec.
        dest.writeString((0 == this.mainAppType) ? "" : MeanValueCodec.appTypeName(this.mainAppType));
        dest.writeString((0 == this.meanType) ? "" : MeanValueCodec.meanTypeName(this.meanType));
        dest.writeString((0 == this.categoryType) ? "" : MeanValueCodec.categoryTypeName(this.categoryType));
        dest.writeString((0 == this.mediaType) ? "" : MeanValueCodec.mediaTypeName(this.mediaType));
        dest.writeString((0 == this.playCtrlType) ? "" : MeanValueCodec.playCtrlTypeName(this.playCtrlType));

        dest.writeString(this.category);
        dest.writeString(this.title);


        dest.writeString(this.timestamp);
        dest.writeString(this.jumpAppName);
        dest.writeString(this.appAction);
        dest.writeString(this.thirdAppPck);
        dest.writeString(this.jumpAppPck);
        dest.writeString(this.queryDBCon);
        dest.writeString(this.titleTextTypeName);
        dest.writeString(this.srcText);
        dest.writeLong(this.itemIndex);
        dest.writeLong(this.seekMs);
        dest.writeInt(this.itemNum);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.dbLimit);
    }
}
