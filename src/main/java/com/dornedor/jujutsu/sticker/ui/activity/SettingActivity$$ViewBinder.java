/*
 * Wires a SettingActivity to its inflated views: bind stores the toolbar and collapsing toolbar in
 * the activity's public fields, then finds each of the ten menu rows and attaches a click listener
 * that calls the matching activity method. Each row view is also kept on the InnerUnbinder that
 * bind returns, so that unbinder can later detach every listener and clear both activity fields.
 * bind must run after the layout is set, and each returned unbinder may be unbound only once.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.jujutsu.sticker.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

// Generated code from Butter Knife.
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so bind throws if any of these ids is absent from the
   * source hierarchy, even for rows the activity hides later. The unbinder is created first so
   * that each row view can be recorded on it as soon as it is found.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts the found View to the field's declared type and throws rather than storing
    // a view of the wrong type.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapse_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.menu_action_share, "method 'share'");
    unbinder.shareView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after an earlier one, so a
    // double tap runs share only once; every row below uses the same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_rate, "method 'rate'");
    unbinder.rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rate();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_more_app, "method 'moreapp'");
    unbinder.moreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moreapp();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_fb, "method 'commnunity'");
    unbinder.communityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commnunity();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_ytb, "method 'youtube'");
    unbinder.youtubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.youtube();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_shopping, "method 'shopping'");
    unbinder.shoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shopping();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_privacy, "method 'privacy'");
    unbinder.privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.privacy();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_request_shimeji, "method 'requestStickers'");
    unbinder.requestStickersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.requestStickers();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_about, "method 'about'");
    unbinder.aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.about();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_premium, "method 'premium'");
    unbinder.premiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.premium();
      }
    });
    return unbinder;
  }

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity plus one reference per clickable row, so unbind reaches exactly the
   * views that bind gave listeners to.
   */
  public static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    private T target;

    public View shareView;

    public View rateView;

    public View moreAppView;

    public View communityView;

    public View youtubeView;

    public View shoppingView;

    public View privacyView;

    public View requestStickersView;

    public View aboutView;

    public View premiumView;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * unbind(target) runs before target is cleared because it needs the non-null activity;
     * clearing it afterwards makes a second call throw instead of touching the views again.
     */
    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls the activity's two view fields and removes all ten row listeners, which capture the
     * activity, so the views stop referring to it. Every row field is set by bind, so this relies
     * on bind having completed.
     */
    public void unbind(T target) {
      target.toolbar = null;
      target.collapsingToolbar = null;
      shareView.setOnClickListener(null);
      rateView.setOnClickListener(null);
      moreAppView.setOnClickListener(null);
      communityView.setOnClickListener(null);
      youtubeView.setOnClickListener(null);
      shoppingView.setOnClickListener(null);
      privacyView.setOnClickListener(null);
      requestStickersView.setOnClickListener(null);
      aboutView.setOnClickListener(null);
      premiumView.setOnClickListener(null);
    }
  }
}
