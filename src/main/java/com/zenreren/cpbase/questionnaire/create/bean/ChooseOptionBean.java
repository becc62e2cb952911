/*
 * Serializable model of one answer option of a choice question, holding its text, letter, attached
 * file path or link, file type and fill-in flag, plus two data-binding adapters.
 */
package com.zenreren.cpbase.questionnaire.create.bean;

import android.databinding.BindingAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;

import java.io.Serializable;

public class ChooseOptionBean implements Serializable{

    private String chooseText;//选项名称
    private String pathUrl;//文件路径或者链接

    private boolean isBlank;//是否是选项从填
    private String option;//选项编号 A B C D
    private int fileType;//1图片 2语音 3视频

    public String getChooseText() {
        return chooseText;
    }

    public void setChooseText(String chooseText) {
        this.chooseText = chooseText;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public boolean isBlank() {
        return isBlank;
    }

    public void setBlank(boolean blank) {
        isBlank = blank;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }


    /**
     * Data-binding adapter for the imageUrl attribute; it hands the URL to ImageUtil.display along
     * with the view's own context.
     */
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView imageView, String imageUrl) {
        ImageUtil.display(imageView.getContext(),imageView,imageUrl);
    }
    /**
     * Shows the view only when the option has a path: a null or empty pathUrl hides it with GONE,
     * so it takes no space. The bean itself must not be null, since its pathUrl is read directly.
     */
    @BindingAdapter("delImage")
    public static void delImage(ImageView imageView, ChooseOptionBean optionBean) {
        if (TextUtils.isEmpty(optionBean.pathUrl))
            imageView.setVisibility(View.GONE);
        else imageView.setVisibility(View.VISIBLE);
    }
}
