/*
 * Wires the game detail layout into the activity. bind looks up each required view by resource id
 * in the given source, casts it to the field's declared type and stores it on the target. It also
 * routes clicks on the download button to the activity's onViewClicked. unbind clears the same
 * sixteen fields so the activity stops holding the views after teardown. bind must run before any
 * code reads these fields.
 */
package com.renvidor.gamebox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huluxia3lou.gamebox.R;
import com.renvidor.gamebox.widget.DownloadProgressButton;

public class GameDetail_Activity$$ViewBinder<T extends GameDetail_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source. A
    // layout missing any of these views therefore stops binding at that lookup instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_gamename, "field 'tvGamename'");
    target.tvGamename = finder.castView(view, R.id.tv_gamename, "field 'tvGamename'");
    view = finder.findRequiredView(source, R.id.tv_gametype, "field 'tvGametype'");
    target.tvGametype = finder.castView(view, R.id.tv_gametype, "field 'tvGametype'");
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot'");
    target.tvHot = finder.castView(view, R.id.tv_hot, "field 'tvHot'");
    view = finder.findRequiredView(source, R.id.ll_banner, "field 'llBanner'");
    target.llBanner = finder.castView(view, R.id.ll_banner, "field 'llBanner'");
    view = finder.findRequiredView(source, R.id.tv_gameIntro, "field 'tvGameIntro'");
    target.tvGameIntro = finder.castView(view, R.id.tv_gameIntro, "field 'tvGameIntro'");
    view = finder.findRequiredView(source, R.id.tv_gameDescribe, "field 'tvGameDescribe'");
    target.tvGameDescribe = finder.castView(view, R.id.tv_gameDescribe, "field 'tvGameDescribe'");
    // The description names both the field and the click method because this one lookup serves the
    // btnDownload assignment and the listener attached just below.
    view = finder.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
    target.btnDownload = finder.castView(view, R.id.btn_download, "field 'btnDownload'");
    // The debouncing listener suppresses repeat clicks that arrive in quick succession, so one tap
    // produces one onViewClicked call. Without it, a double tap could start a download and then
    // stop it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_gamaImg1, "field 'ivGamaImg1'");
    target.ivGamaImg1 = finder.castView(view, R.id.iv_gamaImg1, "field 'ivGamaImg1'");
    view = finder.findRequiredView(source, R.id.iv_gamaImg2, "field 'ivGamaImg2'");
    target.ivGamaImg2 = finder.castView(view, R.id.iv_gamaImg2, "field 'ivGamaImg2'");
    view = finder.findRequiredView(source, R.id.iv_gamaImg3, "field 'ivGamaImg3'");
    target.ivGamaImg3 = finder.castView(view, R.id.iv_gamaImg3, "field 'ivGamaImg3'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.ll_parent, "field 'llParent'");
    view = finder.findRequiredView(source, R.id.tv_lable, "field 'tvLable'");
    target.tvLable = finder.castView(view, R.id.tv_lable, "field 'tvLable'");
    view = finder.findRequiredView(source, R.id.tv_lable2, "field 'tvLable2'");
    target.tvLable2 = finder.castView(view, R.id.tv_lable2, "field 'tvLable2'");
    view = finder.findRequiredView(source, R.id.tv_lable3, "field 'tvLable3'");
    target.tvLable3 = finder.castView(view, R.id.tv_lable3, "field 'tvLable3'");
    view = finder.findRequiredView(source, R.id.tv_language, "field 'tvLanguage'");
    target.tvLanguage = finder.castView(view, R.id.tv_language, "field 'tvLanguage'");
  }

  /**
   * Only the fields are nulled; the click listener stays attached to the button view itself. The
   * activity's response handler checks ivIcon for null to detect that this has run.
   */
  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvGamename = null;
    target.tvGametype = null;
    target.tvHot = null;
    target.llBanner = null;
    target.tvGameIntro = null;
    target.tvGameDescribe = null;
    target.btnDownload = null;
    target.ivGamaImg1 = null;
    target.ivGamaImg2 = null;
    target.ivGamaImg3 = null;
    target.llParent = null;
    target.tvLable = null;
    target.tvLable2 = null;
    target.tvLable3 = null;
    target.tvLanguage = null;
  }
}
