package com.valnerix.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.valnerix.AppStyleManager;
import com.valnerix.R;
import com.valnerix.ui.main.MainFragment;
import com.valnerix.ui.menu.MenuFragment;
import com.valnerix.ui.profile.ProfileFragment;
import com.valnerix.utils.DateUtils;
import com.valnerix.utils.Logger;
import com.valnerix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main activity with bottom navigation menu
 * Главная активити с нижним навигационным меню
 *
 */

public class CommonActivity extends AppCompatActivity {
    /**
     * Vars of our class - color hex,
     *          shared preferences (for read/write params),
     *          bottom navigation menu, last clicked by user button,
     *          fragments of sections.
     * Переменные нашего класса - hex цвет,
     *          настройки приложения (для записи/чтения настроечных параметров),
     *          нижнее навигационное меню, последняя кликнутая кнока юзером,
     *          фрагменты разделов
     */
    private String hex;
    public static final String APP_SETTINGS = "global_settings";
    private SharedPreferences sPref;
    private AppStyleManager appStyleManager;
    private BottomNavigationView navigation;
    private int clickedBottomMenu;
    private Fragment fragmentMain, fragmentProfile, fragmentMenu;

    /**
     * Listener for our bottom menu (which is clicked and what he do)
     * Слушатель для нашего нижнего меню (который нажат и что следует сделать)
     *
     * In addition, he sets a recolored icon to the selected button
     * Кроме того, он установит перекрашенную иконку для выбранной кнопки
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            /**
             * Reset all bottom menu icons to their default pictures
             * Сбрасываем все иконки нижнего меню на исходные изображения
             */
            navigation.getMenu().getItem(0).setIcon(R.drawable.ic_bottom_bar_home);
            navigation.getMenu().getItem(1).setIcon(R.drawable.ic_bottom_bar_profile);
            navigation.getMenu().getItem(2).setIcon(R.drawable.ic_bottom_bar_menu);

            int itemId = item.getItemId();
            if (itemId == R.id.nav_main) {
                /**
                 * IF we clicked in first button,
                 *          we would change icon color and open home page
                 * ЕСЛИ мы нажали на первый пункт меню,
                 *          мы поменяем его цвет и откроем главную страницу
                 */
                item.setIcon(appStyleManager.changeDrawableColor(R.drawable.ic_bottom_bar_home));
                MainFragment fragMain = new MainFragment();
                // commitAllowingStateLoss does not throw if the activity state is already saved;
                // the transaction may then be lost on restore.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragMain).commitAllowingStateLoss();
                // These indexes must match the switch cases in onResume, which reopen the tab by
                // this number.
                clickedBottomMenu = 0;
                return true;
            }
            if (itemId == R.id.nav_profile) {
                /**
                 * IF we clicked in second button,
                 *          we would change icon color and open profile page (like user account manager)
                 * ЕСЛИ мы нажали на второй пункт меню,
                 *          мы поменяем его цвет и откроем страницу профиля
                 */
                item.setIcon(appStyleManager.changeDrawableColor(R.drawable.ic_bottom_bar_profile));
                ProfileFragment fragProf = new ProfileFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragProf).commitAllowingStateLoss();
                clickedBottomMenu = 1;
                return true;
            }
            if (itemId == R.id.nav_menu) {
                /**
                 * IF we clicked in third button,
                 *          we would change icon color and open menu fragment
                 * ЕСЛИ мы нажали на последний пункт меню,
                 *          мы поменяем его цвет и откроем фрагмент меню
                 */
                item.setIcon(appStyleManager.changeDrawableColor(R.drawable.ic_bottom_bar_menu));
                MenuFragment fragMenu = new MenuFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragMenu).commitAllowingStateLoss();
                clickedBottomMenu = 2;
                return true;
            }
            // Returning false leaves an unknown item unselected.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Call main layout, get shared preferencies
         * Вызываем главный макет (layout), получаем настройки приложения
         */
        setContentView(R.layout.activity_common);
        // The settings file is read with the same name everywhere this constant is used, so
        // renaming it loses stored values.
        sPref = getSharedPreferences(APP_SETTINGS, MODE_PRIVATE);
        /**
         * Get color hex value and setup our style manager with this color
         * Получаем значение hex цвета и назначаем наш менеджер стилей с этим значением
         */
        hex = sPref.getString("hex_color", "");
        appStyleManager = AppStyleManager.getInstance(this, hex);

        // Runs only on creation, so the debt flag reflects the stored line at that moment, not
        // later updates.
        showDebts();
    }

    /**
     * When activity was called,
     *          we need resume, set up our content and colors fragments, buttons and other other elements
     * Когда активити была вызвана,
     *          нам нужно продолжить, установить наш контент, цвета фрагментов, кнопок и других элементов
     */
    @Override
    protected void onResume() {
        super.onResume();
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        setColors();
        fragmentMain = new MainFragment();
        fragmentProfile = new ProfileFragment();
        fragmentMenu = new MenuFragment();
        FragmentManager fM = getSupportFragmentManager();
        // clickedBottomMenu starts at 0, so the first launch opens the main tab; later resumes
        // reopen the last tab chosen.
        switch (clickedBottomMenu) {
            case 0:
                /**
                 * If CLICKED BUTTON WAS A FIRST TAB
                 * ЕСЛИ НАЖАТАЯ КНОПКА БЫЛА ПЕРВЫМ ПУНКТОМ МЕНЮ
                 */
                View vMain = navigation.getChildAt(0);
                vMain.findViewById(R.id.nav_main).performClick();
                fM.beginTransaction().replace(R.id.container, fragmentMain).commit();
                break;
            case 1:
                /**
                 * If CLICKED BUTTON WAS A SECOND TAB
                 * ЕСЛИ НАЖАТАЯ КНОПКА БЫЛА ВТОРЫМ ПУНКТОМ МЕНЮ
                 */
                View vPro = navigation.getChildAt(0);
                vPro.findViewById(R.id.nav_profile).performClick();
                fM.beginTransaction().replace(R.id.container, fragmentProfile).commit();
                break;
            case 2:
                /**
                 * If CLICKED BUTTON WAS A THIRD TAB
                 * ЕСЛИ НАЖАТАЯ КНОПКА БЫЛА ТРЕТЬИМ ПУНКТОМ МЕНЮ
                 */
                View vMen = navigation.getChildAt(0);
                vMen.findViewById(R.id.nav_menu).performClick();
                fM.beginTransaction().replace(R.id.container, fragmentMenu).commit();
                break;
        }
    }

    /**
     * Builds the debts line from saved accounts and stores whether any debt exists
     */
    private void showDebts() {
        // The stored line holds entries separated by ';', each "number--address--debt--fine".
        // Every entry needs at least four '--' parts, or the indexing below throws. "-" means
        // nothing is stored.
        String totalDebts = sPref.getString("debts_full_line", "-");
        String debtsFinal;
        List<String> debts = new ArrayList<>();

        int year = DateUtils.getCurrentYear();
        int month = DateUtils.getCurrentMonth();
        int day = DateUtils.getCurrentDay();

        // Day and month are zero-padded: day 5 and month 3 give "05.03." followed by the year.
        String m = month < 10 ? "0" + month : month + "";
        String d = day < 10 ? "0" + day : day + "";
        String date = d + "." + m + "." + year;

        boolean hasDebts = false;

        if (totalDebts != null && !totalDebts.equals("-") && !totalDebts.equals("")) {
            String[] spl = totalDebts.split(";");
            debts = Arrays.asList(spl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The header text here must stay identical to the one compared below, because that
                // comparison decides whether any debt was found.
                debtsFinal = "<span style=color:red>Задолженность на " + date + ":</span>";
            } else {
                debtsFinal = "<font color=#ff0000>Задолженность на " + date + ":</font>";
            }

            if (debts.size() > 0) {
                for (int i = 0; i < debts.size(); i++) {
                    String[] splElem = debts.get(i).split("--");
                    String lsNumber = splElem[0];
                    String address = splElem[1];
                    String debt = splElem[2];
                    String fine = splElem[3];
                    // Entries whose debt parses to zero add nothing. The fine is shown only when
                    // it is also non-zero.
                    if (StringUtils.convertStringToDouble(debt) != 0) {
                        if (StringUtils.convertStringToDouble(fine) != 0) {
                            debtsFinal += "<br>" + debt + " р., пеня " + fine + " р. (л/сч " + lsNumber + ")";
                        } else {
                            debtsFinal += "<br>" + debt + " р. (л/сч " + lsNumber + ")";
                        }
                    }
                }

                // If no entry added a line, the text still equals the bare header, and the flag
                // stays false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!debtsFinal.equals("<span style=color:red>Задолженность на " + date + ":</span>")) {
                        hasDebts = true;
                    }
                } else {
                    if (!debtsFinal.equals("<font color=#ff0000>Задолженность на " + date + ":</font>")) {
                        hasDebts = true;
                    }
                }
            }
        }

        SharedPreferences.Editor edit = sPref.edit();
        // Written in every case, so an empty or missing line resets the flag to false.
        edit.putBoolean("is_acc_has_debts", hasDebts);
        edit.apply();
        Logger.plainLog(totalDebts);
    }

    /**
     * Method for press system hardware back button
     * Метод при нажатии аппаратной кнопки "назад"
     */
    @Override
    public void onBackPressed() {
        /**
         * We do not open previous fragment, we just minimize our application
         * Мы не открываем предыдущий фрагмент, а просто сворачиваем приложение
         */
        minimizeApp();
    }

    /**
     * The method sends the user to the home screen, leaving the application in background
     * Метод для сворачивания приложения - переход на домашний экран
     */
    private void minimizeApp() {
        // Opens the home screen without finishing this activity; returning to the app goes back
        // through onResume.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Method for set colors to navigation bottom menu
     * Метод для установки цветов в нижнее навигационное меню
     */
    private void setColors() {
        // Unchecked items come first and checked items second. A state list picks the first entry
        // that matches, so the unselected colour only applies to items without the checked state.
        int[][] states = new int[][] {new int[] { -android.R.attr.state_checked }, new int[] { android.R.attr.state_checked },};
        // Unselected items use semi-transparent black (alpha 0x61); the selected one uses the
        // stored app colour.
        int[] colors = new int[] { Color.parseColor("#61000000"), Color.parseColor("#" + hex), };
        ColorStateList myList = new ColorStateList(states, colors);

        int[][] statesText = new int[][] {new int[] { -android.R.attr.state_checked }, new int[] { android.R.attr.state_checked },};
        int[] colorsText = new int[] { Color.parseColor("#61000000"), Color.parseColor("#" + hex), };
        ColorStateList myListText = new ColorStateList(statesText, colorsText);

        navigation.setItemIconTintList(myList);
        navigation.setItemTextColor(myListText);
    }
}
