package com.mellevia.stu.notetool.ImageEdit;

/**
 * These mirror View's own getters and setters, so a View subclass already provides most of them;
 * getScale, setScale and addScale are extra.
 */
public interface IMGViewPortrait {
    float getX();  // 获取本贴图到父视图x轴的距离
    float getY();  // 获取本贴图到父视图y轴的距离
    int getWidth();  // 获取本贴图的宽度
    int getHeight();  // 获取本贴图的高度
    float getScaleX();  // 获取本贴图在x轴方向的放大倍数
    float getScaleY();  // 获取本贴图在y轴方向的放大倍数
    float getRotation();  // 获取本贴图的旋转角度
    float getScale();  // 获取本贴图当前的缩放比例
    float getPivotX(); // 获取本贴图中心x轴到左边框竖线的距离
    float getPivotY(); // 获取本贴图中心y轴到边框横线的距离
    void setX(float x);  // 设置x轴到父视图x轴的距离
    void setY(float y);  // 设置y轴到父视图y轴的距离
    void setRotation(float rotation);  // 设置旋转角度
    void setScale(float scale);  // 设置缩放比例
    void addScale(float scale);  // 增量缩放
    void setScaleX(float scaleX);  // 设置x轴方向的缩放比例
    void setScaleY(float scaleY);  // 设置y轴方向的缩放比例
}
