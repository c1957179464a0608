/*
 * Hands callers the shared MainMenuRepository instance.
 */
package com.jalvevel.yiting.mainmenu.data;

public class Injection {
    public static MainMenuRepository provideRepository() {
        return MainMenuRepository.getInstance();
    }
}
