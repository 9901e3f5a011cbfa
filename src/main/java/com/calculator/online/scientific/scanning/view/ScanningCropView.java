/*
 * Draws a resizable rectangle over the camera preview. Everything outside it is dimmed, it gets a
 * white outline and four small square handles, and dragging any handle resizes it evenly about a
 * fixed center. The center, half-width and half-height are the shared state: buildCropPath and
 * updateCornerPoints both derive their geometry from them, so every change to the radii must be
 * followed by updateCornerPoints to keep the handles on the corners. The view's height is forced
 * to a screen-derived value, and init repeats that same formula to place the center. Callers read
 * the final box through the center and radius getters.
 */
package com.calculator.online.scientific.scanning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.core.EventTracker;

/**
 * 可拖动调整大小的矩形扫描裁剪框 View
 */
public class ScanningCropView extends View {

    // 遮盖层透明度
    private int maskAlpha = 153;

    // 挖空模式
    private Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    // 裁剪框路径
    private Path cropPath = new Path();

    // 是否边框拖动
    private boolean moved;

    // 正在触摸的边角点
    private Point touchedCorner = null;
    // 边框颜色
    private int activeCorner = Color.WHITE;

    // 裁剪框半径
    private int cropRadiusWidth;
    /**
     * Half-height in pixels. It starts at no more than 75dp and later changes only when a handle
     * is dragged.
     */
    private int cropRadiusHeight;

    // 裁剪框中心点
    private Point center;

    // 画笔
    private Paint maskPaint;
    private Paint borderPaint;
    private Paint cornerPaint;

    // 屏幕像素密度
    private float density;

    // 边角点
    private Point[] cornerPoints;



    public ScanningCropView(Context context) {
        this(context, null);
    }

    public ScanningCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs once per instance whichever inflation
     * path is used.
     */
    public ScanningCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Pixels per dp, used to convert every dp constant below. For example, it is 3.0 on a
        // 480dpi screen, so the 22dp margin becomes 66px.
        this.density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, this.getResources().getDisplayMetrics());

        // 画笔-遮罩
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setStyle(Paint.Style.FILL);

        // 画笔-边框
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(activeCorner);
        borderPaint.setStrokeWidth(density * 2);
        borderPaint.setStyle(Paint.Style.STROKE);

        // 画笔-角点
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.FILL);

        // 视图高度，与 onMeasure 中一致
        int viewHeight = (int) (getResources().getDisplayMetrics().heightPixels - 0.324F *
                (ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext())));

        // 中点：位于顶部栏下沿与视图底部之间
        center = new Point(ScreenUtils.getScreenWidth(getContext()) / 2,
                (int) (viewHeight - (viewHeight - ScreenUtils.getTitleBarHeight(getContext())
                        - (ScreenUtils.hasTransparentStatusBar ? ScreenUtils.getStatusBarHeight(getContext()) : 0)) / 2.0F));

        // 与屏幕左右及视图底部各留 22dp
        cropRadiusWidth  = (int) (ScreenUtils.getScreenWidth(getContext()) / 2 - density * 22.0F);
        // Capped at 75dp, which is 225px at density 3.0. It is smaller when the space between the
        // center and the bottom margin is shorter than that.
        cropRadiusHeight = (int) Math.min(75 * density, viewHeight - center.y - density * 22.0F);

        // 更新边角坐标
        updateCornerPoints();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为按屏幕尺寸计算出的预览区域高度
        int height = (int) (getResources().getDisplayMetrics().heightPixels - 0.324F *
                (ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext())));
        // EXACTLY ignores the parent's height limit, so layout cannot shrink this view below the
        // value init assumed. Width is still left to the parent.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMask(canvas);   // 绘制阴影
        drawBorder(canvas); // 绘制边框
        drawCorners(canvas);// 绘制角点
    }

    /**
     * Only a DOWN within 15dp of a handle is claimed here; other gestures go to View's default
     * handling. If neither consumes DOWN, Android stops sending the rest of that gesture to this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchHandled = false;
        // 判断触摸点所接近的角点
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedCorner = findTouchedCorner(event);
                if (touchedCorner != null) {
                    // 防止父容器拦截触摸事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchHandled = true;
                }
                // Reset for each gesture, so tapping a handle without dragging is not reported as
                // a resize.
                moved  = false;
                break;

            // If DOWN hit no handle, touchedCorner is null and moveCorner returns at once.
            case MotionEvent.ACTION_MOVE:
                // 拖拽调整角点坐标
                moveCorner(touchedCorner, event);
                break;

            case MotionEvent.ACTION_UP:
                // touchedCorner is cleared only after a real drag. After a plain tap it stays set
                // until the next DOWN replaces it.
                if (touchedCorner != null && moved) {
                    EventTracker.getInstance().track("c000_pho_c_resize");
                    touchedCorner = null;
                }
                break;

            default:
                break;
        }

        // 用户行为刷新到 UI
        invalidate();
        // 选区满足条件，处理拖拽，否则尝试处理其他单击行为
        return touchHandled || super.onTouchEvent(event);
    }

    /**
     * 绘制选区之外阴影
     */
    private void drawMask(Canvas canvas) {
        // 如果没有阴影，跳过绘制
        if (maskAlpha <= 0)  return;

        // The mask and the border each rebuild the same reused Path from the current center and
        // radii, so no stored outline can lag behind a resize.
        Path path = buildCropPath();            // 生成矩形路径
        if (path == null)   return;             // 如果路径无效，跳过绘制

        // 1. 创建离屏图层（避免透明背景问题）
        int saveCount = canvas.saveLayer(
                0, 0, getWidth(), getHeight(),
                maskPaint, Canvas.ALL_SAVE_FLAG
        );

        // 2. 绘制全局半透明黑色阴影
        maskPaint.setAlpha(maskAlpha);                           // 设置阴影透明度
        // maskAlpha 153 out of 255 dims the area by 60%.
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);

        // 3. 使用 DST_OUT 模式挖空矩形区域（目标内容透明）
        maskPaint.setXfermode(clearMode);
        // Because this draws into the separate layer, DST_OUT clears only the mask's own pixels,
        // and whatever lies under this view shows through the hole.
        maskPaint.setAlpha(255);                                 // 完全不透明，挖空区域完全透明
        canvas.drawPath(path, maskPaint);

        // 4. 重置 Xfermode 为 null（避免影响后续绘制）
        maskPaint.setXfermode(null);

        // 5. 恢复画布状态
        canvas.restoreToCount(saveCount);
    }

    /** 绘制边框 */
    private void drawBorder(Canvas canvas) {
        Path path = buildCropPath();
        if (path == null) return;
        // 绘制矩形边框
        canvas.drawPath(path, borderPaint);
    }

    /**
     * 绘制角点
     */
    private void drawCorners(Canvas canvas) {
        if (!areCornersValid(cornerPoints)) return;
        // 遍历绘制四个角点（小圆角方块）
        for (Point corner : cornerPoints) {
            // Each handle is a 14dp square centered on its corner with 1dp rounded edges. At
            // density 3.0 it is 42px across.
            canvas.drawRoundRect(new RectF(corner.x - 7 * density, corner.y - 7 * density, corner.x + 7 * density ,
                    corner.y + 7 * density), density, density, cornerPaint);
        }
    }

    /**
     * 查找被触摸的角点
     * @param event 触摸事件
     * @return 被触摸的角点坐标（如果没有则返回 null）
     */
    private Point findTouchedCorner(MotionEvent event) {
        if (!areCornersValid(cornerPoints)) return null;
        // 获取触摸点坐标
        float touchX = event.getX();
        float touchY = event.getY();

        // 遍历四个角点，检查是否与触摸点重合
        for (Point corner : cornerPoints) {
            int cornerX = corner.x;
            int cornerY = corner.y;

            // 计算触摸点与角点的距离
            double distanceSquared = Math.pow(touchX - cornerX, 2) + Math.pow(touchY - cornerY, 2);
            // Handles are tested in the order top-left, top-right, bottom-right, bottom-left. When
            // a small box puts two handles within 15dp of the touch, the first one in that order
            // wins.
            double distance = Math.sqrt(distanceSquared);
            // 如果距离小于 15dp，返回该角点
            if (distance < (15.0f * density)) {
                return corner;
            }
        }
        // 未找到重合的角点，返回 null
        return null;
    }

    /**
     * 拖动四个边角点坐标
     * @param corner 角点
     */
    private void moveCorner(Point corner, MotionEvent event) {
        // Only whether a handle is held matters; its coordinates are never read. So this still
        // works after updateCornerPoints has replaced the Point objects in the array.
        if (corner == null) return;

        // A move is ignored, not clamped, in three cases: the finger is within 20dp of the center
        // horizontally or 15dp vertically, it is beyond the 22dp side margin, or it is beyond the
        // 22dp bottom margin. In those cases the box keeps its last size. Because the box is
        // symmetric, the bottom limit also limits growth upward.
        if (Math.abs(event.getX() - center.x) < (20.0F * density) ||
                Math.abs(event.getY() - center.y) < (15.0F * density) ||
                Math.abs(event.getX() - center.x) > (ScreenUtils.getScreenWidth(getContext()) / 2 - density * 22.0F) ||
                    Math.abs(event.getY() - center.y) > (getHeight() - center.y - density * 22.0F))
            return;

        moved = true;
        // Whichever handle is dragged, both radii come from the finger's distance to the center.
        // For example, a finger 300px right of and 120px below the center gives a 600×240 box.
        cropRadiusWidth = (int) (Math.abs(event.getX() - center.x));
        cropRadiusHeight  = (int) (Math.abs(event.getY() - center.y));

        // 更新边角坐标集合
        updateCornerPoints();
    }

    /** 构建矩形路径 */
    private Path buildCropPath() {
        // Reset first, because the same Path instance is reused on every draw.
        cropPath.reset();

        cropPath.moveTo(center.x - cropRadiusWidth, center.y - cropRadiusHeight);
        cropPath.lineTo(center.x + cropRadiusWidth, center.y - cropRadiusHeight);
        cropPath.lineTo(center.x + cropRadiusWidth, center.y + cropRadiusHeight);
        cropPath.lineTo(center.x - cropRadiusWidth, center.y + cropRadiusHeight);

        // 闭合路径
        cropPath.close();
        return cropPath;
    }

    /**
     * 更新四个角点坐标
     * 角点顺序：左上、右上、右下、左下（顺时针）
     */
    private void updateCornerPoints() {
        // 角点坐标（以中心点为基准，计算四个角的绝对坐标）
        if (cornerPoints == null) cornerPoints = new Point[4];

        // 左上角
        cornerPoints[0] = new Point(center.x - cropRadiusWidth, center.y - cropRadiusHeight);
        // 右上角
        cornerPoints[1] = new Point(center.x + cropRadiusWidth, center.y - cropRadiusHeight);
        // 右下角
        cornerPoints[2] = new Point(center.x + cropRadiusWidth, center.y + cropRadiusHeight);
        // 左下角
        cornerPoints[3] = new Point(center.x - cropRadiusWidth, center.y + cropRadiusHeight);
    }

    /**
     * 校验角点数组有效性（空检查）
     */
    private boolean areCornersValid(Point[] corners) {
        // True at all times after init, since updateCornerPoints fills all four slots.
        return corners != null && corners.length == 4 &&
                corners[0] != null && corners[1] != null &&
                corners[2] != null && corners[3] != null;
    }

    /**
     * 获取裁剪框半宽
     */
    public int getCropRadiusWidth() {
        // Half-width in view pixels. The full box is twice this, centered on getCenterPoint.
        return cropRadiusWidth;
    }

    /**
     * 获取裁剪框半高
     */
    public int getCropRadiusHeight() {
        return cropRadiusHeight;
    }

    /**
     * 获取裁剪框中心
     */
    public Point getCenterPoint() {
        // Returns the field itself, not a copy. center is assigned only in init.
        return center;
    }


}
