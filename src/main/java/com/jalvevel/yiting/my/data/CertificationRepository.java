/*
 * Sends a certification form: each photo path becomes a File under its name, and the fields and
 * files are packed into parts for the submitCertification endpoint with the stored token.
 * MainMenuRepository.result routes the outcome to the callback.
 */
package com.jalvevel.yiting.my.data;

import android.content.Context;

import com.jalvevel.yiting.mainmenu.data.BailCallback;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class CertificationRepository {
    private static final CertificationRepository INSTANCE = new CertificationRepository();

    public static CertificationRepository getInstance() {
        return INSTANCE;
    }

    public Subscription submit(Context context, String kind, Map<String, String> fields, Map<String, String> photos,
                               BailCallback.Result<Integer> callback) {
        Map<String, File> files = new HashMap<>();
        // new File(null) throws NullPointerException, so the presenter's check for null paths has
        // to run first.
        for (Map.Entry<String, String> e : photos.entrySet()) files.put(e.getKey(), new File(e.getValue()));
        return MainMenuRepository.result(context, MainMenuRepository.api().submitCertification(
                MainMenuRepository.token(context), kind, MainMenuRepository.parts(fields, files)), callback);
    }
}
