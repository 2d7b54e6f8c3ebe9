/*
 * Wires the sticker pack list screen's views to the activity: bind looks up the toolbar, pack list
 * and search view into the activity's fields, and attaches click listeners to four buttons that
 * forward to the activity's handler methods. The returned InnerUnbinder keeps those four button
 * views so that unbind can null the fields and detach the listeners. It can be used once, because
 * a second unbind throws.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.jujutsu.sticker.R;

public class StickerPackListActivity$$ViewBinder<T extends StickerPackListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each lookup passes a description naming the target field or method, which appears in the
        // error raised when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.sticker_pack_list, "field 'packRecyclerView'");
        target.packRecyclerView = finder.castView(view, R.id.sticker_pack_list, "field 'packRecyclerView'");
        view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
        target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
        view = finder.findRequiredView(source, R.id.btn_menu, "method 'startSetting'");
        // The button is kept on the unbinder, not on the activity, since the activity has no field
        // for it, and unbind needs it to detach the listener.
        unbinder.btnMenu = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, then calls the bound activity
        // method through doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startSetting();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_fb_like, "method 'onBtnFacebookClick'");
        unbinder.btnFbLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnFacebookClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_youtube, "method 'onBtnYoutubeClick'");
        unbinder.btnYoutube = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnYoutubeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_shopping, "method 'onBtnShoppingClick'");
        unbinder.btnShopping = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnShoppingClick();
            }
        });
        return unbinder;
    }

    public InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    public static class InnerUnbinder<T extends StickerPackListActivity> implements Unbinder {
        private T target;

        public View btnMenu;

        public View btnFbLike;

        public View btnYoutube;

        public View btnShopping;

        public InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so this guard makes a second call fail
            // instead of touching fields that are already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        public void unbind(T target) {
            target.mToolbar = null;
            target.packRecyclerView = null;
            target.searchView = null;

            // The listeners are removed here because the button views stay referenced only by this
            // unbinder, not by the activity.
            btnMenu.setOnClickListener(null);
            btnFbLike.setOnClickListener(null);
            btnYoutube.setOnClickListener(null);
            btnShopping.setOnClickListener(null);
        }
    }
}
