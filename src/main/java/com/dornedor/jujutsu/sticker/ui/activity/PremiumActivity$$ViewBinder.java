/*
 * Wires PremiumActivity's views and click handlers through ButterKnife's ViewBinder. bind finds
 * four purchase buttons with their price TextViews and the back button in the source, and stores
 * them in the activity's public fields. It attaches debounced click listeners that call buyVip12,
 * buyVip6, buyVip3, buyVip1 and back. Each clickable view is also kept in an InnerUnbinder, so
 * unbind can later detach the listeners and null the activity fields; a second unbind throws.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.jujutsu.sticker.R;

public class PremiumActivity$$ViewBinder<T extends PremiumActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the source, and this description string
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.btn_premium_12, "field 'btnVip12' and method 'buyVip12'");
    target.btnVip12 = finder.castView(view, R.id.btn_premium_12, "field 'btnVip12'");
    // The View is kept separately so unbind can clear its listener even after the activity's field
    // has been nulled.
    unbinder.vip12View = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not call
    // buyVip12 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyVip12();
      }
    });
    // Price labels only get a field and no listener, so the unbinder keeps no separate reference
    // to them.
    target.tvVip12Price = finder.castView(finder.findRequiredView(source, R.id.tv_premium_12_cost, "field 'tvVip12Price'"), R.id.tv_premium_12_cost, "field 'tvVip12Price'");
    view = finder.findRequiredView(source, R.id.btn_premium_6, "field 'btnVip6' and method 'buyVip6'");
    target.btnVip6 = finder.castView(view, R.id.btn_premium_6, "field 'btnVip6'");
    unbinder.vip6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyVip6();
      }
    });
    target.tvVip6Price = finder.castView(finder.findRequiredView(source, R.id.tv_premium_6_cost, "field 'tvVip6Price'"), R.id.tv_premium_6_cost, "field 'tvVip6Price'");
    view = finder.findRequiredView(source, R.id.btn_premium_3, "field 'btnVip3' and method 'buyVip3'");
    target.btnVip3 = finder.castView(view, R.id.btn_premium_3, "field 'btnVip3'");
    unbinder.vip3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyVip3();
      }
    });
    target.tvVip3Price = finder.castView(finder.findRequiredView(source, R.id.tv_premium_3_cost, "field 'tvVip3Price'"), R.id.tv_premium_3_cost, "field 'tvVip3Price'");
    view = finder.findRequiredView(source, R.id.btn_premium_1, "field 'btnVip1' and method 'buyVip1'");
    target.btnVip1 = finder.castView(view, R.id.btn_premium_1, "field 'btnVip1'");
    unbinder.vip1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyVip1();
      }
    });
    target.tvVip1Price = finder.castView(finder.findRequiredView(source, R.id.tv_premium_1_cost, "field 'tvVip1Price'"), R.id.tv_premium_1_cost, "field 'tvVip1Price'");
    // The back button has no activity field, only a click handler, so the unbinder's backView is
    // the only stored reference to it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    return unbinder;
  }

  /**
   * Returns a fresh unbinder that holds the target; bind then fills in its view fields one by one.
   */
  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  public static class InnerUnbinder<T extends PremiumActivity> implements Unbinder {
    private T target;

    public View vip12View;

    public View vip6View;

    public View vip3View;

    public View vip1View;

    public View backView;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so any later call throws IllegalStateException
      // instead of touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Works group by group: it removes each button's listener, then nulls the matching button and
     * price fields. For the back button it only removes the listener.
     */
    public void unbind(final T target) {
      vip12View.setOnClickListener(null);
      target.btnVip12 = null;
      target.tvVip12Price = null;

      vip6View.setOnClickListener(null);
      target.btnVip6 = null;
      target.tvVip6Price = null;

      vip3View.setOnClickListener(null);
      target.btnVip3 = null;
      target.tvVip3Price = null;

      vip1View.setOnClickListener(null);
      target.btnVip1 = null;
      target.tvVip1Price = null;

      backView.setOnClickListener(null);
    }
  }
}
