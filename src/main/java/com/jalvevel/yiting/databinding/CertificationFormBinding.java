/*
 * Serves as the base for certification forms. It wires the two photo views to the presenter's
 * photo options and the submit button to the subclass's submit, and it offers text and image
 * helpers keyed by view id. The image setters keep their paths in package-visible fields so a
 * subclass's submit can read them together with text(...) values.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.certificate.CertificationContract.CertificationPresenter;
import com.jalvevel.yiting.utils.ImageLoader;

public abstract class CertificationFormBinding extends ViewDataBinding {
    /**
     * Each path is null until its setter runs; afterwards it holds the last path shown.
     */
    String firstImagePath;
    String secondImagePath;

    CertificationFormBinding(View root) {
        super(root);
    }

    public void setPresenter(CertificationPresenter presenter) {
        for (int id : new int[]{R.id.first_image_iv, R.id.second_image_iv}) {
            View photo = getRoot().findViewById(id);
            // The null check lets a layout that lacks one of the photo views still use this base.
            if (photo != null) photo.setOnClickListener(presenter::openPhotoOptions);
        }
        getRoot().findViewById(R.id.submit_btn).setOnClickListener(v -> submit(presenter, v));
    }

    abstract void submit(CertificationPresenter presenter, View button);

    String text(int id) {
        // Casts whatever view has this id to TextView, so the id must name a TextView in the
        // layout.
        return ((TextView) getRoot().findViewById(id)).getText().toString();
    }

    void setText(int id, String text) {
        ((TextView) getRoot().findViewById(id)).setText(text);
    }

    public void setFirstText(String text) {
        setText(R.id.first_et, text);
    }

    public void setSecondText(String text) {
        setText(R.id.second_et, text);
    }

    public void setFirstImagePath(String path) {
        firstImagePath = path;
        ImageLoader.getInstance().load(getRoot().getContext(), path, getRoot().findViewById(R.id.first_image_iv));
    }

    public void setSecondImagePath(String path) {
        secondImagePath = path;
        ImageLoader.getInstance().load(getRoot().getContext(), path, getRoot().findViewById(R.id.second_image_iv));
    }
}
