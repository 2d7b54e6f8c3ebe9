/*
 * Binds the five views of a MoreAppsAdapter row (title, text, icon, main image and install button)
 * into the view holder's fields, and returns an unbinder that nulls them again. Unlike the
 * activity binder it sets no listeners, so unbinding only clears fields.
 */
package com.dornedor.jujutsu.sticker.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.jujutsu.sticker.R;

public class MoreAppsAdapter$ViewHolder$$ViewBinder<T extends MoreAppsAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the given field description if the row layout lacks the id,
        // and castView checks the view's type against the field's type.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
        target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
        view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
        target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
        view = finder.findRequiredView(source, R.id.img_main, "field 'imgMain'");
        target.imgMain = finder.castView(view, R.id.img_main, "field 'imgMain'");
        view = finder.findRequiredView(source, R.id.btn_install, "field 'btnInstall'");
        target.btnInstall = finder.castView(view, R.id.btn_install, "field 'btnInstall'");
        return unbinder;
    }

    public InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    public static class InnerUnbinder<T extends MoreAppsAdapter.ViewHolder> implements Unbinder {
        private T target;

        public InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target is cleared after the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        public void unbind(T target) {
            target.tvTitle = null;
            target.tvText = null;
            target.imgIcon = null;
            target.imgMain = null;
            target.btnInstall = null;
        }
    }
}
