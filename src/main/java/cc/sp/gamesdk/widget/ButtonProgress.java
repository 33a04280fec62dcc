/*
 * Custom view that draws a flat progress bar with centred text, used as a download button. onDraw
 * paints a background, then a filled part in proportion to mProgress over mMax, then either a
 * fixed label or the percentage. The setters are synchronized and call postInvalidate, so progress
 * can be pushed from a worker thread while the redraw happens on the UI thread.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ButtonProgress extends View {
    private Paint mMaxPaint;
    private Paint mProgressPaint;
    private int mProgressColor;
    private Paint mTextPaint;
    private long mProgress;
    /**
     * Set to 100 in every constructor; progress is drawn as a fraction of this value.
     */
    private long mMax;
    private int mMaxColor;
    private int mTextColor;
    private String mText;
    /**
     * When true, onDraw overwrites mText with the percentage on every draw; setText turns it off.
     */
    private boolean mShowPercentage;

    public ButtonProgress(Context context) {
        super(context);
        mMaxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMax = 100;
        mText = "";
        init(context, null);
    }

    public ButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMax = 100;
        mText = "";
        init(context, attrs);
    }

    public ButtonProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMax = 100;
        mText = "";
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor the colours stay 0 and the text stays empty; at run time a grey
        // background, yellow progress, white text and the 下载 label are set.
        if (!isInEditMode()) {
            this.mMaxColor = Color.parseColor("#C7C7C7");
            this.mProgressColor = Color.parseColor("#FFCC00");
            this.mTextColor = Color.parseColor("#FFFFFF");
            this.mText = "下载";
        }

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.mMaxPaint.setColor(this.mMaxColor);
        this.mProgressPaint.setColor(this.mProgressColor);
        this.mTextPaint.setColor(this.mTextColor);
        // The fill size is the view size plus both paddings on each axis.
        int width = this.getWidth() + this.getPaddingLeft() + this.getPaddingRight();
        int height = this.getHeight() + this.getPaddingTop() + this.getPaddingBottom();
        // At zero progress the whole bar takes the progress colour instead of the background
        // colour, so an idle button looks fully filled.
        if(this.mProgress == 0L)
        {
            canvas.drawRect(0.0F, 0.0F, width, height, this.mProgressPaint);
        }else
        {
            canvas.drawRect(0.0F, 0.0F, width, height, this.mMaxPaint);
        }

        // Example: progress 30, max 100 and width 200 give a filled width of 60.
        float progressWidth = (float)this.mProgress / this.mMax * width;
        canvas.drawRect(0.0F, 0.0F, progressWidth, height, this.mProgressPaint);
        // Horizontal centre of the area inside the padding; the text is centred on it.
        float x = this.getPaddingLeft() + (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2.0F;
        // Text size follows the view at half its height, using integer division.
        this.mTextPaint.setTextSize(this.getHeight() / 2);
        // Truncated toward zero, so 30 of 100 shows 30% and 2 of 3 shows 66%.
        int percentage = (int)((float)this.mProgress / this.mMax * 100.0F);
        if(this.mShowPercentage) {
            this.mText = percentage + "%";
        }

        float percentageTextWidth = this.mTextPaint.measureText(this.mText);
        Paint.FontMetrics fm = this.mTextPaint.getFontMetrics();
        // Using descent minus top as the baseline puts the top of the text at the view's top edge.
        int percentageTextHeight = (int)Math.ceil(fm.descent - fm.top);
        canvas.drawText(this.mText, x - percentageTextWidth / 2.0F, percentageTextHeight, this.mTextPaint);
    }

    public synchronized void showPercentage() {
        this.mShowPercentage = true;
    }

    public synchronized int getMaxColor() {
        return this.mMaxColor;
    }

    public synchronized void setMaxColor(int maxColor) {
        this.mMaxColor = maxColor;
        this.postInvalidate();
    }

    public synchronized int getProgressColor() {
        return this.mProgressColor;
    }

    public synchronized void setProgressColor(int progressColor) {
        this.mProgressColor = progressColor;
        this.postInvalidate();
    }

    public synchronized int getTextColor() {
        return this.mTextColor;
    }

    public synchronized void setTextColor(int textColor) {
        this.mTextColor = textColor;
        this.postInvalidate();
    }

    public synchronized long getProgress() {
        return this.mProgress;
    }

    public synchronized void setProgress(long progress) {
        this.mProgress = progress;
        this.postInvalidate();
    }

    public synchronized long getMax() {
        return this.mMax;
    }

    public synchronized void setMax(long max) {
        this.mMax = max;
        this.postInvalidate();
    }

    public synchronized String getText() {
        return this.mText;
    }

    public synchronized void setText(String text) {
        // Switches back to a fixed label so the next draw does not replace it with a percentage.
        this.mShowPercentage = false;
        this.mText = text;
        this.postInvalidate();
    }

    /**
     * Clears progress and restores the default yellow, which at zero progress fills the whole bar.
     */
    public void reset(){
        setProgress(0L);
        setProgressColor(Color.parseColor("#FFCC00"));
    }
}
