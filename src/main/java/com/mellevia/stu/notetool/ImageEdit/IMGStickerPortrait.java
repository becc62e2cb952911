/*
 * Defines a sticker that draws itself onto a canvas, reports its frame, and switches between
 * showing and hidden. A registered Callback hears of showing and dismissal, and can approve or
 * veto a removal through the boolean returned by onRemove.
 */
package com.mellevia.stu.notetool.ImageEdit;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

public interface IMGStickerPortrait {
    interface Callback {
        /** 贴图执行删除前回调 return:true删除成功,false取消删除*/
        <V extends View & IMGSticker> boolean onRemove(V sticker);

        /** 贴图执行显示回调 */
        <V extends View & IMGSticker> void onShowing(V sticker);

        /** 贴图执行隐藏回调 */
        <V extends View & IMGSticker> void onDismiss(V sticker);
    }

    /** 供View onDraw贴图执行 */
    void onSticker(Canvas canvas);

    /** 返回贴图绘制框 */
    RectF getFrame();

    /** 返回当前是否显示 */
    boolean isShowing();

    /** 执行删除方法 */
    boolean remove();

    /** 显示贴图 */
    boolean show();

    /** 隐藏贴图 */
    boolean dismiss();

    /** 注册监听 */
    void registerCallback(Callback callback);

    /** 移除注册监听 */
    void unregisterCallback(Callback callback);
}
