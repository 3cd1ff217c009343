/*
 * Gson model of a layout config: a background image, a drag restriction, canvas edges and size,
 * and a list of items, each a text, an image or an image set with its own text styling, padding,
 * position and size. TYPE_ strings name item types and the other constants name size, alignment,
 * orientation and case values. Field initializers set defaults because Gson creates both classes
 * through their no-arg constructors, so keys missing from the JSON keep them.
 */
package com.lorvelix.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class PasterConfig {

    // 变量定义
    public static final String TYPE_TIME = "time";
    public static final String TYPE_POI = "poi";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_WEATHER = "weather";
    public static final String TYPE_WEEK = "week";
    public static final String TYPE_PIC = "pic";
    public static final String TYPE_SPEED = "speed";
    public static final String TYPE_LAT = "lat";
    public static final String TYPE_LON = "lon";
    public static final String TYPE_TEMPERATURE = "temperature";
    public static final String TYPE_WEATHER_PIC = "weather_pic";
    public static final String TYPE_WEEK_PIC = "week_pic";
    public static final String TYPE_SPEED_PIC = "speed_pic";

    public static final String FONT_ITALIC = "italic";
    public static final String FONT_BOLD = "bold";

    @SerializedName("bg")
    public String background;  // 8_7.png　背景图片	String	最好定义，不定义采用默认背景(白色，750*1134);

    /**
     * MATCH_PARENT and UN_USE share -1, and WARP_CONTENT and ALIGN_CENTER share -2, so a stored
     * value alone cannot tell these meanings apart; the field it sits in decides.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WARP_CONTENT = -2;
    public static final int UN_USE = -1;

    /**
     * ALIGN_LAET reuses UN_USE's -1; textAlign has no initializer, so an absent key leaves 0,
     * which equals no ALIGN_ constant.
     */
    public static final int ALIGN_LAET = UN_USE; // 靠左对齐
    public static final int ALIGN_RIGHT = -3; // 靠右对齐
    public static final int ALIGN_CENTER = -2; // 居中对齐
    public static final int ORIEN_HOR = 0; // 横排
    public static final int ORIEN_VER = 1; // 竖排
    public static final int CASE_DEFAULT = 0; // 默认，不进行大小写处理
    public static final int CASE_UPER = 1; // 1(转换大写)
    public static final int CASE_LOWER = 2; // 转换小写

    /**
     * Holds one of the OPERATION_ constants; when absent from the JSON it stays 0, which is
     * OPERATION_ALL.
     */
    @SerializedName("operation")
    public byte operation;   // 配置拖动区域 0,全部区域可以拖动, 1,只可以X轴拖动, 2,只可以Y轴拖动	int	可选,不填采用默认(全部可拖动)
    public static final byte OPERATION_ALL = 0;
    public static final byte OPERATION_X = 1;
    public static final byte OPERATION_Y = 2;

    /**
     * Edges start at UN_USE (-1), so a config that omits left, right, top or bottom can be told
     * apart from one giving 0.
     */
    @SerializedName("left")
    public int left = UN_USE;  // 左边距
    @SerializedName("right")
    public int right = UN_USE;  // 右边距
    @SerializedName("top")
    public int top = UN_USE;  // 上边距
    @SerializedName("bottom")
    public int bottom = UN_USE;  // 下边距
    /**
     * Width and height fall back to 750 by 1134 when the JSON omits w or h.
     */
    @SerializedName("w")
    public int width = DEFAULT_WIDTH;  // 宽
    /**
     * Declared after its use above, which compiles because it is a static constant.
     */
    public static final int DEFAULT_WIDTH = 750;
    @SerializedName("h")
    public int height = DEFAULT_HEIGHT;  // 高
    public static final int DEFAULT_HEIGHT = 1134;

    /**
     * Null when the JSON has no data key, since no list is created here.
     */
    @SerializedName("data")
    public List<PasterItem> data;  // 每个变量的子模块


    /**
     * One layer of the layout; only the padding, edge and size fields have initializers, and every
     * other absent field stays 0 or null.
     */
    public static class PasterItem {
        // text相关
        @SerializedName("text")
        public String text;
        @SerializedName("font")
        public String font;
        @SerializedName("text_color")
        public String textColor;
        //　text最大长度约束(int, 0（无限制）)
        @SerializedName("max_width")
        public int maxWidth;
        @SerializedName("text_align")
        public int textAlign;
        //　text最大高度约束
        @SerializedName("max_height")
        public int maxHeight;
        @SerializedName("max_line")
        public int maxLines;
        // 默认大小
        @SerializedName("text_size")
        public int textSize;
        // 最小字体
        @SerializedName("min_t_size")
        public int minTextSize;
        // 默认间距
        @SerializedName("text_span")
        public int textSpan;
        // 多行间距
        @SerializedName("line_span")
        public int lineSpan;
        /**
         * 支持全角、半角，数值位数
         */
        @SerializedName("text_orientation")
        public int textOrientation;
        /**
         * int	全大写 1(转换大写)，全小写 2（转换小写），默认不进行大小写处理(0)
         */
        @SerializedName("text_case")
        public int textCase;
        /**
         * int	英文分行规则(默认值为0), 0（不需要换行）,1（单词换行）,2（字母排列）
         */
        @SerializedName("is_english")
        public int isEnglish;
        /**
         * String	${m}%m月%d日 %H:%M　多余字段自动加后缀排版
         */
        @SerializedName("format")
        public String format;
        @SerializedName("suffix")
        public String suffix;
        /**
         * int	 终端是否能换色，默认不能换色(0) int 终端默认替换颜色
         */
        @SerializedName("change_color")
        public int changeColor;

        // pic相关
        @SerializedName("pic")
        public String pic;

        // 多图相关
        @SerializedName("pics")
        public HashMap<Integer, String> list;

        // 每个变量,上下左右边距
        @SerializedName("padding_left")
        public int paddingLeft = UN_USE;

        @SerializedName("padding_right")
        public int paddingRight = UN_USE;

        @SerializedName("padding_top")
        public int paddingTop = UN_USE;

        @SerializedName("padding_bottom")
        public int paddingBottom = UN_USE;

        /**
         * Item edges also start at UN_USE until the JSON supplies them.
         */
        @SerializedName("left")
        public int left  = UN_USE;

        @SerializedName("right")
        public int right = UN_USE;

        @SerializedName("top")
        public int top    = UN_USE;

        @SerializedName("bottom")
        public int bottom  = UN_USE;

        /**
         * Items default to the same 750 by 1134 size as the whole config.
         */
        @SerializedName("w")
        public int width  = DEFAULT_WIDTH;

        @SerializedName("h")
        public int height = DEFAULT_HEIGHT;

        @SerializedName("type")
        public String type;
    }

    /**
     * Transient fields are skipped by Gson, so dir and isHeader are never read from or written to
     * JSON.
     */
    public transient String dir;
    
    public transient boolean isHeader;
    
}
