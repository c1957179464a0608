package com.jalvevel.yiting.register.data;

/**
 * The reset flow sends and checks codes exactly as registration does.
 */
public class ResetPhoneCodeRepository extends PhoneCodeRepository implements ResetPhoneCodeDataSource {
    private static ResetPhoneCodeRepository instance;

    public static ResetPhoneCodeRepository getInstance() {
        if (instance == null) {
            instance = new ResetPhoneCodeRepository();
        }
        return instance;
    }
}
