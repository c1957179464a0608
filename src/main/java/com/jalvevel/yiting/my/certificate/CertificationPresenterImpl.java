/*
 * Drives the certification forms: it takes photos through the camera or a picker, checks the typed
 * fields and photo paths, and sends each form to the repository under its own kind. Every form
 * goes through submit, which validates first and, on success, stores the returned flag in the
 * UER_FLAG preference before showing the success page. All requests share one composite
 * subscription that unsubscribe cancels.
 */
package com.jalvevel.yiting.my.certificate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.BailCallback;
import com.jalvevel.yiting.my.data.CertificationRepository;
import com.jalvevel.yiting.utils.ImageLoader;
import com.jalvevel.yiting.utils.PreferenceUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import rx.subscriptions.CompositeSubscription;

public class CertificationPresenterImpl implements CertificationContract.CertificationPresenter {
    private final CertificationContract.CertificationView view;
    private final CertificationRepository repository;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public CertificationPresenterImpl(CertificationContract.CertificationView view, CertificationRepository repository) {
        this.view = view;
        this.repository = repository;
        // Registers itself with the view during construction, so the view has its presenter once
        // this constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void openCamera(Activity activity, String imageName, String imagePath) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Without both storage and camera permission, it asks for them with request code 0 and
        // returns; the caller must call again after they are granted.
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_permission_hint), 0, perms);
            return;
        }
        File file = new File(imagePath, imageName);
        // Creates the target folder so the camera app can write the file; the URI authority
        // packageName + ".fileprovider" must match the app's declared provider.
        file.getParentFile().mkdirs();
        view.takePhoto(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)));
    }

    @Override
    public void openPhotoOptions(View photoView) {
        // The request code tells the picker's result which slot it fills: 20 for the second image
        // view, 10 for any other.
        view.openChosePhotoPage(photoView.getId() == R.id.second_image_iv ? 20 : 10);
    }

    @Override
    public void submitCertification(View view, String name, String number, String imagePath, String backImagePath) {
        // This form sends no photos, so only the two text fields are checked.
        submit(view, "identity", pairs("realName", name, "idCardNo", number), pairs());
    }

    @Override
    public void submitPracticeCertification(View view, String name, String number, String practiceId, String organization, String imagePath) {
        submit(view, "practice", pairs("realName", name, "organization", organization, "practiceId", practiceId),
                pairs("practicePhoto", imagePath));
    }

    @Override
    public void updateCertification(View view, String name, String number, String frontImagePath, String backImagePath) {
        submit(view, "enterprise", pairs("companyName", name, "licenseNum", number),
                pairs("idCardFront", frontImagePath, "idCardBack", backImagePath));
    }

    @Override
    public boolean validateInput(String input) {
        // Null, empty and blank text such as "   " are rejected.
        return input != null && !input.trim().isEmpty();
    }

    @Override
    public void showImage(View view, String imagePath, String fieldName) {
        ImageLoader.getInstance().load(view.getContext(), imagePath, (ImageView) view);
    }

    @Override
    public void unsubscribe() {
        // clear cancels pending submits but leaves the composite usable for later ones.
        subscriptions.clear();
    }

    /**
     * Takes alternating names and values, kept in call order: pairs("a", "1", "b", "2") gives
     * {a=1, b=2}, no arguments give an empty map, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    static Map<String, String> pairs(String... nameValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) map.put(nameValues[i], nameValues[i + 1]);
        return map;
    }

    void submit(View button, String kind, Map<String, String> fields, Map<String, String> photos) {
        Context context = button.getContext();
        // A null or empty photo path sets the photo hint, but any blank field then replaces it, so
        // a blank name with no photo shows the input hint.
        int hint = photos.containsValue(null) || photos.containsValue("") ? R.string.certificate_photo_hint : 0;
        for (String value : fields.values()) {
            if (!validateInput(value)) hint = R.string.certificate_input_hint;
        }
        if (hint != 0) {
            view.showError(context.getString(hint));
            return;
        }
        subscriptions.add(repository.submit(context, kind, fields, photos, new BailCallback.Result<Integer>() {
            @Override
            public void onSuccess(Integer flag) {
                // The same UER_FLAG key is among those cleared at logout.
                PreferenceUtils.put(context, "UER_FLAG", flag);
                view.showSubmitSuccessPage();
            }

            @Override
            public void onFail(String errorMsg) {
                view.showError(errorMsg);
            }

            @Override
            public void onError() {
                view.showError(context.getString(R.string.net_error_hint));
            }

            @Override
            public void onNeedLogin(String hint) {
                view.showLoginPage();
            }
        }));
    }
}
