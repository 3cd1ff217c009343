/*
 * Lays out and draws its text one character at a time, either in rows (HORIZONTAL) or in columns
 * that run top to bottom and are placed right to left (VERTICAL). onMeasure reaches
 * measureVerticalText or measureHorText through measureText, which fills mLines, mTextWidth and
 * mTextHeight against the content box. onDraw then places each character from mLines by gravity
 * and never calls TextView's own drawing. hasMeasure links the steps: setText clears it, and
 * checkAndSetText sets it after measuring so the next onMeasure reuses that layout.
 * checkAndSetText also steps the text size between minTextSize and maxTextSize so that new text
 * fits the last measured box.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;

public class OrientationTextView extends TextView {
    private static byte STATE_NEED_SMALL_SIZE=1;
    private static byte STATE_NEED_LARGE_SIZE=2;
    private static byte STATE_NEED_NULL=0;
    public static final int HORIZONTAL=0;
    public static final  int VERTICAL=1;
    private int mOrin=0;
    /**
     * One Line per row in horizontal mode or per column in vertical mode, rebuilt by each measure;
     * it is null after measuring null text.
     */
    private ArrayList<Line> mLines;
    private float mTextHeight;
    private float mTextWidth;
    /**
     * The TextView's own paint, so setTextSize changes the size that every measure and draw here
     * uses.
     */
    private Paint mPanit;
    /**
     * The text last seen by onMeasure; onDraw draws nothing until it is set.
     */
    private CharSequence mText;
    /**
     * While true, measureText does nothing, and the current mLines and extents stand.
     */
    private boolean hasMeasure;
    /**
     * Content box in px from the last onMeasure. checkAndSetText measures against it, and a value
     * of 0 turns off wrapping.
     */
    private int maxTxtWidth;
    private int maxTxtHeight;
    /**
     * Size bounds in px for checkAndSetText; a value of 0 or less stops it from shrinking, or
     * growing, at all.
     */
    private int minTextSize;
    private int maxTextSize;
    /**
     * The size checkAndSetText last stepped to.
     */
    private int mTempSize;
    /**
     * Gap in px between neighbouring characters in a row or column.
     */
    private float textSpan=0;
    private boolean isSingleLine;
    private byte lastState;
    private String mPreText;

    public OrientationTextView(Context context) {
        this(context,null);
    }

    public OrientationTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OrientationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        mPanit=getPaint();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.debug("UGC","dispatch-"+ev.getX()+":::"+ev.getY());
        return super.dispatchTouchEvent(ev);

    }

    public void setMinTextSize(float size){
        minTextSize= (int) size;
    }

    /**
     * Applies the size in px to the text at once and stores the paint's resulting size as the
     * upper bound.
     */
    public void setMaxTextSize(float size){
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        maxTextSize= (int) getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Empty text falls back to TextView's own measuring.
        if(!TextUtils.isEmpty(getText())){
            int w=getMeasureSize(widthMeasureSpec,getMaxWidth());
            int h=getMeasureSize(heightMeasureSpec,getMaxHeight());
            maxTxtWidth=w-getPaddingLeft()-getPaddingRight();
            maxTxtHeight=h-getPaddingTop()- getPaddingBottom();
            // True whenever mText differs from getText(), including when mText is null. Unchanged
            // text keeps the previously measured size.
            if((mText !=null&&!mText.equals(getText()))||!getText().equals(mText)){
                mText=getText();
                // Lays out only if hasMeasure is false. After checkAndSetText it keeps the lines
                // that method already built.
                measureText(mText);
                // Wrap-content sizes shrink to the measured text plus padding, but never past the
                // size from the spec.
                if(getLayoutParams().width==ViewGroup.LayoutParams.WRAP_CONTENT)
                    w=(int)Math.min(w,mTextWidth+getPaddingLeft()+getPaddingRight());
                if(getLayoutParams().height==ViewGroup.LayoutParams.WRAP_CONTENT)
                    h=(int)Math.min(mTextHeight+getPaddingTop()+ getPaddingBottom(),h);
                Log.i("otextview", "measure:" + w + ":::" + h);
                setMeasuredDimension(w, h);
            }else{
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            }
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureText(CharSequence text){
        if(!hasMeasure){
            if(mOrin==VERTICAL){
                measureVerticalText(text,maxTxtHeight);
            }else
                measureHorText(text,maxTxtWidth);
            hasMeasure=true;
        }
    }

    /**
     * Returns the spec size, capped by max only when the mode is not EXACTLY, the layout height is
     * not MATCH_PARENT and max is positive; for example, AT_MOST 500 with max 300 gives 300.
     */
    private int getMeasureSize(int measure,int max){
        int size=View.MeasureSpec.getSize(measure);
        if(View.MeasureSpec.getMode(measure)!= View.MeasureSpec.EXACTLY&&getLayoutParams().height!=ViewGroup.LayoutParams.MATCH_PARENT){
            if(max>0)
                return Math.min(size,max);
            else
                return size;
        }else
            return size;
    }


    /**
     * Takes HORIZONTAL or VERTICAL. It neither clears hasMeasure nor requests layout, so it
     * applies to the next text that gets measured.
     */
    public void setOriatation(int oriatation){
        mOrin=oriatation;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Forces onMeasure to run again so that it sees and measures the new text.
        hasMeasure=false;
        requestLayout();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        isSingleLine=singleLine;
    }

    /**
     * Steps the size by 1px per recursive call until the text fits. It returns false, without
     * setting the text and keeping the current text's size and lines, when longer-or-equal text
     * cannot fit at minTextSize or no minimum is set. text must be non-null.
     */
    public boolean checkAndSetText(CharSequence text){
        boolean isManage=true;
        Log.i("wwwww", "check::" + mTempSize + "::::" + getTextSize());
        if(getText()==null)
            setText(text);
        else if(!text.equals(getText())){
            // Must be cleared, or measureText would skip laying out the new text at the current
            // size. Equal text falls through and returns true with no change.
            hasMeasure=false;
            measureText(text);
            // getText() stays the old text through the recursion, so every level takes the same
            // branch by length.
            if(text.length()>=getText().length()){
                if((mTextWidth>maxTxtWidth)||(mTextHeight>maxTxtHeight)){
                    if(minTextSize<=0||minTextSize==(int)getTextSize())
                        isManage=false;
                    else{
                        // Example: at 20px with a minimum of 17, text that overflows at every size
                        // steps down to 17 and is rejected there. Each level then restores its
                        // saved size, so the view ends back at 20.
                        float size=getTextSize();
                        mTempSize=(int)(getTextSize()-1);
                        if(mTempSize<minTextSize){
                            mTempSize=minTextSize;
                        }
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTempSize);
                        Log.i("wwwww", "small::" + mTempSize + "::::" + getTextSize());
                        isManage=checkAndSetText(text);
                        // A rejected text leaves the current text at the size it had.
                        if(!isManage)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    }
                }else{
                    setText(text);
                    // setText cleared hasMeasure; setting it again keeps the lines just built for
                    // text, and onMeasure reuses them.
                    hasMeasure=true;
                }
            }else{
                // Growing needs strict room in both directions, and it stops at maxTextSize. With
                // no maximum set, the text keeps its size.
                if(mTextWidth<maxTxtWidth&&mTextHeight<maxTxtHeight){
                    if(maxTextSize<=0||maxTextSize==(int)getTextSize()){
                        setText(text);
                        hasMeasure=true;
                    }else{
                        // Example: at 16px with a maximum of 20, text that fits at 16 and 17 but
                        // not at 18 steps to 17 and then 18, and the level at 18 takes the else
                        // branch below and sets 17.
                        mTempSize=(int)(getTextSize()+1);
                        if(mTempSize>maxTextSize){
                            mTempSize=maxTextSize;
                        }
                        Log.i("wwwww", "large::" + mTempSize + "::::" + getTextSize());
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTempSize);
                        isManage=checkAndSetText(text);
                    }
                }else{
                    // In a grow step mTempSize is the size just tried, so the text backs off by 1
                    // px. At the first level it is whatever size this method last stepped to.
                    // onMeasure then lays the text out again because hasMeasure is false.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, mTempSize-1);
                    hasMeasure=false;
                    setText(text);
                }
            }
            // A rejected text leaves the lines of the current text.
            if(!isManage){
                hasMeasure=false;
                // In the shrink case the outermost level runs this last, after restoring the
                // starting size, so its layout is the one kept.
                measureText(getText());
            }
        }
        return isManage;
    }




    /**
     * Builds columns. Each character adds one font height to the current column, plus textSpan
     * after the first, and a character that would push a column past max moves to a new one. A
     * column takes the sample character's width. Total width adds the column widths and the line
     * spacing between them, and total height is the tallest column.
     */
    private void measureVerticalText(CharSequence text, int max){
        float width,height;
        width=height=0;
        if(text!=null){
            ArrayList<Line> lines=new ArrayList<Line>();
            Line line=new Line();
            lines.add(line);
            float singleHeight=getSingleTextHeight();
            for(int i=0;i<text.length();i++){
                Text t=new Text();
                t.text=text.charAt(i);
                float h;
                // Once the column count reaches getMaxLines(), every remaining character joins the
                // last column without wrapping, and newlines become spaces.
                if(lines.size()<getMaxLines()){
                    t.width=mPanit.measureText(String.valueOf(t.text));
                    if(t.text=='\n'){
                        line=new Line();
                        line.width=t.width;
                        lines.add(line);
                    }else{
                        // Example: a single height of 20, a textSpan of 2 and a max of 60 give
                        // heights 20, 42 and then 64, which starts a new column.
                        h=line.height==0?singleHeight:line.height+textSpan+singleHeight;
                        if(max>0){
                            if(h<=max){
                                line.mTexts.add(t);
                                line.height=h;
                                line.width=getSingleTextWidth();
                            }else{
                                // A character taller than max still gets a column to itself. No
                                // new column is opened after the last character, so none is left
                                // empty.
                                if(line.mTexts.size()==0){
                                    line.height=h;
                                    line.mTexts.add(t);
                                    line.width=t.width;
                                    if(i<text.length()-1){
                                        line=new Line();
                                        lines.add(line);
                                    }
                                }else{
                                    line=new Line();
                                    line.width=t.width;
                                    lines.add(line);
                                    line.mTexts.add(t);
                                    line.height=singleHeight;
                                }
                            }
                        }else{
                            line.mTexts.add(t);
                            line.height=h;
                            line.width=getSingleTextWidth();
                        }
                    }
                }else{
                    if(t.text=='\n'){
                        t.text=' ';
                    }
                    t.width=mPanit.measureText(String.valueOf(t.text));
                    h=line.height==0?singleHeight:line.height+textSpan+singleHeight;
                    line.mTexts.add(t);
                    line.height=h;
                }
            }
            for(int i=0;i<lines.size();i++){
                height=Math.max(lines.get(i).height,height);
                width+=lines.get(i).width;
            }
            width+=(lines.size()-1)*getLineSpacingExtra();
            mLines=lines;
            mTextWidth=width;
            mTextHeight=height;
        }else{
            mLines=null;
            mTextWidth=mTextHeight=0;
        }
    }

    /**
     * Same scheme as measureVerticalText, but along rows: character widths add up per row with
     * textSpan between them, a row that would pass max wraps, and characters past getMaxLines()
     * all join the last row. Text width is the widest row.
     */
    private void measureHorText(CharSequence text, int max){
        float width,height;
        width=height=0;
        if(text!=null){
            ArrayList<Line> lines=new ArrayList<Line>();
            Line line=new Line();
            lines.add(line);
            float singleHeight=getSingleTextHeight();
            for(int i=0;i<text.length();i++){
                Text t=new Text();
                t.text=text.charAt(i);
                float h;
                if(lines.size()<getMaxLines()){
                    t.width=mPanit.measureText(String.valueOf(t.text));
                    if(t.text=='\n'){
                        line=new Line();
                        line.height=singleHeight;
                        lines.add(line);
                    }else{
                        h=line.width==0?t.width:line.width+textSpan+t.width;
                        System.out.println("height:" + h);
                        if(max>0){
                            if(h<=max){
                                line.mTexts.add(t);
                                line.width=h;
                            }else{
                                if(line.mTexts.size()==0){
                                    line.width=h;
                                    line.mTexts.add(t);
                                    if(i<text.length()-1){
                                        line=new Line();
                                        line.height=singleHeight;
                                        lines.add(line);
                                    }
                                }else{
                                    line=new Line();
                                    line.height=singleHeight;
                                    lines.add(line);
                                    line.mTexts.add(t);
                                    line.width=t.width;
                                }
                            }
                        }else{
                            line.mTexts.add(t);
                            line.width=h;
                        }
                    }
                }else{
                    if(t.text=='\n'){
                        t.text=' ';
                    }
                    t.width=mPanit.measureText(String.valueOf(t.text));
                    h=line.width==0?t.width:line.width+textSpan+t.width;
                    line.mTexts.add(t);
                    line.width=h;
                }
            }
            for(int i=0;i<lines.size();i++){
                width=Math.max(lines.get(i).width,width);
            }
            // Example: 3 rows at a font height of 24 with 4 px spacing give 3*24 + 2*4 = 80.
            height=lines.size()*getSingleTextHeight()+(lines.size()-1)*getLineSpacingExtra();
            mLines=lines;
            mTextWidth=width;
            mTextHeight=height;
        }else{
            mLines=null;
            mTextWidth=mTextHeight=0;
        }
    }

    /**
     * A row in horizontal mode or a column in vertical mode, with its extent in px; horizontal
     * drawing uses only width.
     */
    private class Line{
        public ArrayList<Text> mTexts=new ArrayList<Text>();
        public float width;
        public float height;
    }

    /**
     * One character and its measured advance width.
     */
    private class Text{
        char text;
        float width;
    }

    public void setTextSpan(float span){
        textSpan=span;
    }

    /**
     * Font height rounded up to whole px; for example, an ascent of -18.4 and a descent of 4.9
     * give 24.
     */
    private float getSingleTextHeight(){
        FontMetrics fm=mPanit.getFontMetrics();
        float height= (int) (Math.ceil(fm.descent-fm.ascent)*1.0);
        return height;
    }

    /**
     * Vertical columns use the width of this fixed sample character as their width.
     */
    private float getSingleTextWidth(){
        return mPanit.measureText("正");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mText!=null){
            FontMetrics fm=mPanit.getFontMetrics();
            float textHeight= (int) (Math.ceil(fm.descent-fm.ascent)*1.0);
            float textWidth;
            // Starts at -ascent, the baseline of the first row measured from the top of the text
            // block.
            float base=-fm.ascent;
            // The masks 7 and 0x70 take the horizontal and vertical gravity bits, so START and END
            // reduce to LEFT and RIGHT here.
            int gravity= (this.getGravity() & 7);
            int vGravity=(this.getGravity() & 0x70);
            float spacingAdd=getLineSpacingExtra();
            if(vGravity==Gravity.CENTER_VERTICAL){
                if(getHeight()>mTextHeight)
                    base+=(getHeight()-mTextHeight)/2f;
            }else if(vGravity==Gravity.BOTTOM){
                base+=getHeight()-mTextHeight+getPaddingBottom();
            }else
                base+=getPaddingTop();
            float offsetX=0;
            if(gravity==Gravity.CENTER_HORIZONTAL){
                if(getWidth()>mTextWidth)
                    offsetX+=(getWidth()-mTextWidth)/2f;
            }else if(gravity==Gravity.RIGHT){
                offsetX+=getWidth()-mTextWidth+getPaddingRight();
            }else
                offsetX+=getPaddingLeft();

            // Sets the default color of the text color list on every draw.
            mPanit.setColor(getTextColors().getDefaultColor());
            float offsetY,width;
            float rate;
            float offset;
            if(mOrin==VERTICAL){
                mPanit.setTextAlign(Paint.Align.CENTER);
                if(vGravity==Gravity.CENTER_VERTICAL){
                    rate=0.5f;
                }else if(vGravity==Gravity.BOTTOM){
                    rate=1f;
                }else{
                    rate=0;
                }
                // Columns go right to left: offsetX starts at the right edge of the text block,
                // and each column moves it left by its width plus the line spacing.
                offsetX+=mTextWidth;
                for(int i=0;i<mLines.size();i++){
                    Line line=mLines.get(i);
                    width=line.width/2f;
                    offsetY=0;
                    // A shorter column shifts down by rate times its missing height, so it follows
                    // vertical gravity: none for top, half for centre, all of it for bottom.
                    offset=mTextHeight-line.height;
                    for(int j=0;j<line.mTexts.size();j++){
                        float topOffset=(textHeight+textSpan)*j;
                        canvas.drawText(String.valueOf(line.mTexts.get(j).text), offsetX-width, offsetY+base+topOffset+offset*rate, mPanit);
                    }
                    offsetX=offsetX-spacingAdd-line.width;
                }
            }else{
                mPanit.setTextAlign(Paint.Align.LEFT);
                if(gravity==Gravity.CENTER_HORIZONTAL){
                    rate=0.5f;
                }else if(gravity==Gravity.RIGHT){
                    rate=1f;
                }else
                    rate=0;
                for(int i=0;i<mLines.size();i++){
                    offsetY=0;
                    Line line=mLines.get(i);
                    // Rows sit textHeight plus the spacing apart; a shorter row shifts right by
                    // rate times its missing width to follow horizontal gravity.
                    offsetY+=i*(textHeight+spacingAdd);
                    width=0;
                    offset=mTextWidth-line.width;
                    Log.i("ddddd", "offset:" + offset + "rate:" + rate);
                    for(int j=0;j<line.mTexts.size();j++){
                        Text t=line.mTexts.get(j);
                        canvas.drawText(String.valueOf(t.text), width+offsetX+offset*rate, offsetY+base, mPanit);
                        width+=t.width+textSpan;
                    }
                }
            }
        }
    }
}
