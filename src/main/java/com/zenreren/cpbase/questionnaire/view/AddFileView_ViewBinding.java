/*
 * Connects AddFileView's annotated fields and its onViewClicked handler to views in the inflated
 * layout, and undoes that on unbind. The constructor finds each id in source, casts it to the
 * field's type and stores it on target. The five clickable views also get a debouncing listener
 * that forwards to onViewClicked, and are kept in the view fields so unbind can detach them.
 * unbind clears every field, removes those listeners and drops target, so a second call throws.
 */
package com.zenreren.cpbase.questionnaire.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.view.AutoBgImageView;

public class AddFileView_ViewBinding<T extends AddFileView> implements Unbinder {
  /**
   * The bound AddFileView; set to null by unbind and used to detect a repeated unbind.
   */
  protected T target;

  /**
   * This and the next four fields hold the clickable views so unbind can remove their listeners.
   */
  private View view2131755863;

  private View view2131756507;

  private View view2131756509;

  private View view2131756510;

  private View view2131756511;

  @UiThread
  public AddFileView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails here with an exception naming the field in the
    // description string.
    target.musicfileView = Utils.findRequiredViewAsType(source, R.id.musicfileView, "field 'musicfileView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'onViewClicked'");
    target.videoView = Utils.castView(view, R.id.videoView, "field 'videoView'", ImageView.class);
    view2131755863 = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chooseFileName = Utils.findRequiredViewAsType(source, R.id.choose_fileName, "field 'chooseFileName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_delete, "field 'chooseDelete' and method 'onViewClicked'");
    target.chooseDelete = Utils.castView(view, R.id.choose_delete, "field 'chooseDelete'", ImageView.class);
    view2131756507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chooseFileNameLayout = Utils.findRequiredViewAsType(source, R.id.choose_fileNameLayout, "field 'chooseFileNameLayout'", LinearLayout.class);
    target.mAddGridView = Utils.findRequiredViewAsType(source, R.id.addGridView, "field 'mAddGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.title_pic, "field 'titlePic' and method 'onViewClicked'");
    target.titlePic = Utils.castView(view, R.id.title_pic, "field 'titlePic'", AutoBgImageView.class);
    view2131756509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_music, "field 'titleMusic' and method 'onViewClicked'");
    target.titleMusic = Utils.castView(view, R.id.title_music, "field 'titleMusic'", AutoBgImageView.class);
    view2131756510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_mov, "field 'titleMov' and method 'onViewClicked'");
    target.titleMov = Utils.castView(view, R.id.title_mov, "field 'titleMov'", AutoBgImageView.class);
    view2131756511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addFileView = Utils.findRequiredViewAsType(source, R.id.addFileView, "field 'addFileView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails rather than acting on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.musicfileView = null;
    target.videoView = null;
    target.chooseFileName = null;
    target.chooseDelete = null;
    target.chooseFileNameLayout = null;
    target.mAddGridView = null;
    target.titlePic = null;
    target.titleMusic = null;
    target.titleMov = null;
    target.addFileView = null;

    // Listeners are removed so the views no longer keep a reference to the target after unbinding.
    view2131755863.setOnClickListener(null);
    view2131755863 = null;
    view2131756507.setOnClickListener(null);
    view2131756507 = null;
    view2131756509.setOnClickListener(null);
    view2131756509 = null;
    view2131756510.setOnClickListener(null);
    view2131756510 = null;
    view2131756511.setOnClickListener(null);
    view2131756511 = null;

    this.target = null;
  }
}
