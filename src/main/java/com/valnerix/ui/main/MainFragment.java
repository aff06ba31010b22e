/*
 * Builds the home screen: one card each for personal accounts, meter counters, news, polls,
 * applications, webcams and additional services, filled from the local database. Login data, the
 * accent colour and the counter-reading days come from shared preferences in onCreate, before any
 * view exists. Each onResume reloads every card, hides the cards that have no rows, then applies
 * the stored menu names and hidden flags. Unlinking an account runs on a worker thread and reports
 * back through a main-thread Handler. Tapping a counter goes to a CountersClickHandler that shares
 * this fragment's counters list, and the other taps open full screens with a slide animation.
 */
package com.valnerix.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnerix.AppStyleManager;
import com.valnerix.DB;
import com.valnerix.R;
import com.valnerix.Server;
import com.valnerix.data.AppItem;
import com.valnerix.data.CounterMytishi;
import com.valnerix.data.TableReader;
import com.valnerix.data.Ls;
import com.valnerix.data.New;
import com.valnerix.data.Poll;
import com.valnerix.data.Webcam;
import com.valnerix.parsers.LsParser;
import com.valnerix.ui.additionalServices.AdditionalService;
import com.valnerix.ui.additionalServices.AdditionalServicesActivity;
import com.valnerix.ui.apps.AddApplicationActivity;
import com.valnerix.ui.apps.AppsActivity;
import com.valnerix.ui.counters.CountersActivity;
import com.valnerix.ui.counters.CountersClickHandler;
import com.valnerix.ui.counters.OnCounterMytishiClickListener;
import com.valnerix.ui.main.adapters.AdditionalsAdapterNewDesign;
import com.valnerix.ui.main.adapters.AppsAdapterNewDesign;
import com.valnerix.ui.main.adapters.CountersAdapterNewDesign;
import com.valnerix.ui.main.adapters.LsAdapter;
import com.valnerix.ui.main.adapters.NewsAdapterNewDesign;
import com.valnerix.ui.main.adapters.PollsAdapterNewDesign;
import com.valnerix.ui.main.adapters.WebcamsAdapterNewDesign;
import com.valnerix.ui.news.NewsActivity;
import com.valnerix.ui.others.AddPersonalAccountActivity;
import com.valnerix.ui.others.OnLsDeleteListener;
import com.valnerix.ui.others.TechSendActivity;
import com.valnerix.ui.polls.QuestionsActivity;
import com.valnerix.ui.webcams.WebcamsActivity;
import com.valnerix.utils.ConnectionUtils;
import com.valnerix.utils.DateUtils;
import com.valnerix.utils.DialogCreator;
import com.valnerix.utils.Logger;
import com.valnerix.utils.StringUtils;
import com.valnerix.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Acts as the delete listener for the accounts adapter and as the counter click listener for the
 * counters adapter; both adapters get this fragment as that listener.
 */
public class MainFragment extends Fragment implements OnLsDeleteListener, OnCounterMytishiClickListener {

    /**
     * Header links that open the full screens, plus the counter-days notice in tvCounterCanAdd;
     * all are bound in initViews, so they are null until onCreateView runs.
     */
    private TextView tvWriteToTech, tvNewsShowAll, tvPollsShowAll, tvWebcamsShowAll, tvCountersShowAll, tvLsAdd, tvCounterCanAdd, tvAppsShowAll, tvAdditionalsShowAll;
    private TextView tvUkPhone, tvUkName;
    private Button btnAddApp;
    /**
     * Card titles that getMenuSettingsFromDbAndFill overwrites with names stored in the database.
     */
    private TextView tvNewsTitle, tvAdditionalsTitle, tvAppsTitle, tvWebcamsTitle, tvCountersTitle, tvPollsTitle, tvLsTitle;

    /**
     * Values read from shared preferences; hex is a colour without the leading '#', which every
     * use adds before parsing.
     */
    private String login, password, idAccount, isCons, firebaseToken, fio, personalAccs, ukPhone, hex, start_day, end_day;
    private SharedPreferences sPref;
    private DB db;
    private Server server;
    private CountersClickHandler countersClicks;

    /**
     * Lists kept for the fragment's lifetime and cleared and refilled on each load; counters must
     * stay the same object because CountersClickHandler holds it.
     */
    private ArrayList<Ls> lsList = new ArrayList<>();
    private ArrayList<CounterMytishi> counters = new ArrayList<>();
    private ArrayList<New> news = new ArrayList<>();
    private ArrayList<Poll> polls = new ArrayList<>();
    private ArrayList<Webcam> webcams = new ArrayList<>();
    private ArrayList<AdditionalService> additionals = new ArrayList<>();
    private ArrayList<AppItem> apps = new ArrayList<>();

    /**
     * Adapters are rebuilt on every load rather than updated in place.
     */
    private LsAdapter lsAdapter;
    private CountersAdapterNewDesign countersAdapter;
    private NewsAdapterNewDesign newsAdapter;
    private PollsAdapterNewDesign pollsAdapter;
    private AdditionalsAdapterNewDesign addsAdapter;
    private AppsAdapterNewDesign appsAdapter;
    private WebcamsAdapterNewDesign webcamsAdapter;

    private RecyclerView rvLs, rvCounters, rvNews, rvPolls, rvWebcams, rvAdditionals, rvApps;

    private ImageView ivBackCircleRight;
    /**
     * Card containers whose visibility the loaders and the menu settings change.
     */
    private CardView cvNews, cvLs, cvWebcams, cvAdditionals, cvApps, cvPolls, cvCounters;

    /**
     * Account picked for unlinking; it is set on tap and read later by the dialog title and the
     * worker thread, so a second tap before confirming replaces it.
     */
    private String ls;
    /**
     * Created in onCreateView and used by the delete worker to get the result back to the UI
     * thread.
     */
    private Handler handler;
    private AppStyleManager appStyleManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private to this app; getParametersFromPrefs must run here, before onCreateView and
        // onResume read hex, start_day and end_day.
        sPref = getActivity().getSharedPreferences("global_settings", Context.MODE_PRIVATE);
        getParametersFromPrefs();
        db = new DB(getActivity());
        // Receives the counters list object itself, so positions passed to selectCounter and
        // addCount index the rows that getCountersFromDb loads later.
        countersClicks = new CountersClickHandler(getActivity(), counters);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        initViews(rootView);

        // The database must be open before the loaders and the menu settings are read in
        // onResume.
        db.open();
        // Used only by the delete worker thread started from the unlink dialog.
        server = new Server(getActivity());
        // Must exist before setColors and before onResume, whose apps and webcams loaders pass it
        // to their adapters.
        appStyleManager = AppStyleManager.getInstance(getActivity(), hex);

        setColors();

        // ukPhone comes from preferences, and an empty string leaves the phone line blank; the
        // name line always shows the app name resource.
        tvUkPhone.setText(ukPhone);
        tvUkName.setText(getActivity().getString(R.string.app_name));

        initClickListeners();

        // The Handler is created on the main thread, so messages sent from the delete worker
        // thread are handled on the UI thread. what 0 means the server confirmed the delete, with
        // the account list that the worker then fetched as obj; what 1 means any other answer.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String ans = (String) msg.obj;
                    // Parsing into the database is skipped only when the answer is exactly "xxx".
                    if (!ans.equals("xxx")) {
                        LsParser.parseJsonAccs(db, ans);
                    }
                    // Runs whether or not the answer was parsed, so the card shows whatever
                    // table_ls now holds.
                    getPersonalAccs();

                    showToastHere("Лс успешно удален");

                } else if (msg.what == 1) {
                    //Ошибка
                    showToastHere("Ошибка удаления лс");
                }
            }
        };


        return rootView;
    }

    @Override
    public void onResume() {
        // Loaders run on every resume, so returning from an add screen such as
        // AddPersonalAccountActivity or AddApplicationActivity shows the new rows.
        getPersonalAccs();
        getNewsFromDb();
        getPollsFromDb();
        getAppsFromDb();
        getCountersFromDb();
        getAddsFromDb();
        getWebcamsFromDb();
        // Read after the loaders, which show every card that has rows, so that the stored names
        // and hidden sections win.
        getMenuSettingsFromDbAndFill();
        super.onResume();
    }

    @Override
    public void onLsDeleteClicked(String ls) {
        this.ls = ls;
        // Offline, no dialog appears and the error dialog is tinted with the same accent colour.
        if(ConnectionUtils.hasConnection(getActivity())) {
            showDeleteLsDialog();
        } else {
            DialogCreator.showInternetErrorDialog(getActivity(), hex);
        }
    }

    private void showDeleteLsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Carriage returns are stripped only for the title; the unchanged value is what the worker
        // sends to the server.
        builder.setTitle("Отвязать лицевой счет " + ls.replaceAll("\r", "") + " от аккаунта?");
        builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete request, and after a delete the fetch of the account list, run off the
                // main thread. The result goes back through the handler, which touches the views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact answer "ok" counts as success; anything else sends
                        // message 1.
                        String deleteAns = server.deleteAccount(login, ls);
                        if (deleteAns.equals("ok")) {
                            // The account list is fetched on this same worker thread, and its
                            // answer becomes msg.obj for message 0.
                            handler.obtainMessage(0, server.getLsList(login)).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
            }
        });
        // Cancel does nothing beyond closing the dialog.
        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        // The dialog is shown only while the host activity is alive; otherwise it is built but
        // never shown.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            alertDialog.show();
            // Button colours are set after show() because the dialog's buttons can be fetched only
            // once it is shown; below API 23 they keep the theme colour.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#" + hex));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#" + hex));
            }
        }
    }

    /**
     * Called by the counters adapter with a row position, which CountersClickHandler resolves
     * against the shared counters list.
     */
    @Override
    public void selectCounter(int position) {
        countersClicks.selectCounter(position);
    }

    @Override
    public void addCount(int position) {
        countersClicks.addCount(position);
    }

    /**
     * Each row of menu_visibility carries an id, a visible flag and a display name. An empty table
     * leaves every card as the loaders set it, and the cursor is closed in both cases.
     */
    private void getMenuSettingsFromDbAndFill() {
        Cursor cursor = db.getDataFromTable("menu_visibility");
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String visibility = cursor.getString(cursor.getColumnIndex("menu_is_visible"));
                String menuName = cursor.getString(cursor.getColumnIndex("menu_name"));

                int menuId = StringUtils.convertStringToInteger(id);
                int menuVisibility = StringUtils.convertStringToInteger(visibility);

                fillMenu(menuId, menuName, menuVisibility);

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Ids map to cards: 1 news, 3 apps, 4 polls, 5 counters, 8 webcams, 9 additional services. Any
     * other id matches no case and changes nothing.
     */
    private void fillMenu(int menuId, String menuName, int visibility) {
        switch (menuId) {
            case 1: {
                setMenuNameAndVisibility(cvNews, tvNewsTitle, menuName, visibility);
                break;
            }
            case 3: {
                setMenuNameAndVisibility(cvApps, tvAppsTitle, menuName, visibility);
                break;
            }
            case 4: {
                setMenuNameAndVisibility(cvPolls, tvPollsTitle, menuName, visibility);
                break;
            }
            case 5: {
                setMenuNameAndVisibility(cvCounters, tvCountersTitle, menuName, visibility);
                break;
            }
            case 8: {
                setMenuNameAndVisibility(cvWebcams, tvWebcamsTitle, menuName, visibility);
                break;
            }
            case 9: {
                setMenuNameAndVisibility(cvAdditionals, tvAdditionalsTitle, menuName, visibility);
                break;
            }
        }
    }

    /**
     * Visibility 0 hides the card; any other value leaves its current state, so the flag can hide
     * a card but never show one. For example, if the news list is empty the loader has already set
     * the card GONE, and a row with id 1 and flag 1 only renames the title.
     */
    private void setMenuNameAndVisibility(View view, TextView menuTitle, String menuName, int visibility) {
        menuTitle.setText(menuName);
        if (visibility == 0) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the label for the current period from the month name and the year, and gives that one
     * label to every account shown.
     */
    private void getPersonalAccs() {
        int year = DateUtils.getCurrentYear();
        int month = DateUtils.getCurrentMonth();
        String monthName = DateUtils.getMonthNameByNumber(month);
        String currentPeriod = monthName + " " + year;
        // Cleared first because this runs on every resume and after each unlink; without it rows
        // would be appended again.
        lsList.clear();
        Cursor cursor = db.getDataFromTable("table_ls");
        if (cursor.moveToFirst()) {
            do {
                String ident = cursor.getString(cursor.getColumnIndex("ident"));
                String address = cursor.getString(cursor.getColumnIndex("adress"));
                String debt = cursor.getString(cursor.getColumnIndex("debt"));

                // Only the first two rows of table_ls are kept; with three rows the third is read
                // and dropped, since the loop still walks the whole cursor.
                if (lsList.size() < 2) {
                    lsList.add(new Ls(ident, address, debt, currentPeriod));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        // The adapter gets this fragment as its OnLsDeleteListener, which routes a delete tap to
        // onLsDeleteClicked.
        lsAdapter = new LsAdapter(this, getActivity(), lsList, hex);
        rvLs.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvLs.setAdapter(lsAdapter);
    }

    private void getNewsFromDb() {
        news.clear();
        // Passes 2 as the last argument, as the polls, apps, webcams and additional-services
        // loaders do; readCounters takes no such argument.
        TableReader.readNews(db, news, 2);

        // The card is set VISIBLE here, so a card hidden on an earlier resume reappears once rows
        // exist; an empty list hides it.
        if (news.size() > 0) {
            cvNews.setVisibility(View.VISIBLE);
            newsAdapter = new NewsAdapterNewDesign(getActivity(), news, hex);
            rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvNews.setAdapter(newsAdapter);
        } else {
            cvNews.setVisibility(View.GONE);
        }

    }

    private void getPollsFromDb() {
        polls.clear();
        TableReader.readPolls(db, polls, 2);

        if (polls.size() > 0) {
            cvPolls.setVisibility(View.VISIBLE);
            pollsAdapter = new PollsAdapterNewDesign(getActivity(), polls, hex);
            rvPolls.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvPolls.setAdapter(pollsAdapter);
        } else {
            cvPolls.setVisibility(View.GONE);
        }
    }

    private void getCountersFromDb() {
        counters.clear();
        // Selecting the text view is what lets a TextView with marquee ellipsizing scroll, which
        // the long notice may need.
        tvCounterCanAdd.setSelected(true);
        // Either day being "0" or empty gives the general notice. With start_day "20" and end_day
        // "25" the text names days 20 to 25; with "20" and "0" it falls back to the general
        // notice.
        if (start_day.equals("0") || end_day.equals("0") || start_day.equals("") || end_day.equals("")) {
            tvCounterCanAdd.setText("Возможность передавать показания доступна в текущем месяце!");
        } else {
            tvCounterCanAdd.setText("Возможность передавать показания доступна с " + start_day + " по " + end_day + " число текущего месяца!");
        }

        TableReader.readCounters(db, counters);
        if (counters.size() > 0) {
            cvCounters.setVisibility(View.VISIBLE);
            Logger.plainLog(String.valueOf(counters.size()));
            // The adapter gets this fragment as its OnCounterMytishiClickListener, so taps arrive
            // at selectCounter and addCount.
            countersAdapter = new CountersAdapterNewDesign(getActivity(), this, counters, hex);
            rvCounters.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvCounters.setAdapter(countersAdapter);
        } else {
            cvCounters.setVisibility(View.GONE);
        }

    }

    private void getAppsFromDb() {
        apps.clear();
        TableReader.readApps(db, apps, 2);

        if (apps.size() > 0) {
            cvApps.setVisibility(View.VISIBLE);
            // The apps adapter also gets isCons and the style manager, unlike the news, polls and
            // additional-services adapters.
            appsAdapter = new AppsAdapterNewDesign(getActivity(), apps, hex, isCons, appStyleManager);
            rvApps.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvApps.setAdapter(appsAdapter);
        } else {
            cvApps.setVisibility(View.GONE);
        }

    }

    private void getWebcamsFromDb() {
        webcams.clear();
        TableReader.readWebcams(db, webcams, 2);

        if (webcams.size() > 0) {
            cvWebcams.setVisibility(View.VISIBLE);
            webcamsAdapter = new WebcamsAdapterNewDesign(getActivity(), webcams, hex, appStyleManager);
            rvWebcams.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvWebcams.setAdapter(webcamsAdapter);
        } else {
            cvWebcams.setVisibility(View.GONE);
        }

    }

    private void getAddsFromDb() {
        additionals.clear();
        TableReader.readAdditionals(db, additionals, 2);

        if (additionals.size() > 0) {
            cvAdditionals.setVisibility(View.VISIBLE);
            addsAdapter = new AdditionalsAdapterNewDesign(getActivity(), additionals, hex);
            rvAdditionals.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvAdditionals.setAdapter(addsAdapter);
        } else {
            cvAdditionals.setVisibility(View.GONE);
        }

    }

    /**
     * Every target except the tech support screen opens through startActivityFromMain; the tech
     * link calls the same two steps inline, with the same animation.
     */
    private void initClickListeners() {
        tvWriteToTech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TechSendActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.move_rigth_activity_out, R.anim.move_left_activity_in);

            }
        });

        tvLsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-account screen gets the login, password, isCons, account id and Firebase
                // token read from preferences.
                startActivityFromMain(
                        AddPersonalAccountActivity.newIntent(getActivity(), login, password, isCons, idAccount, firebaseToken)
                );
            }
        });

        btnAddApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityFromMain(new Intent(getActivity(), AddApplicationActivity.class));
            }
        });

        tvWebcamsShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityFromMain(new Intent(getActivity(), WebcamsActivity.class));

            }
        });

        tvCountersShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityFromMain(new Intent(getActivity(), CountersActivity.class));

            }
        });

        tvPollsShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityFromMain(new Intent(getActivity(), QuestionsActivity.class));

            }
        });

        tvNewsShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityFromMain(new Intent(getActivity(), NewsActivity.class));

            }
        });

        tvAppsShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityFromMain(new Intent(getActivity(), AppsActivity.class));
            }
        });

        tvAdditionalsShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityFromMain(new Intent(getActivity(), AdditionalServicesActivity.class));
            }
        });
    }

    /**
     * The transition override must follow startActivity directly so that it replaces the default
     * animation for this launch.
     */
    private void startActivityFromMain(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.move_rigth_activity_out, R.anim.move_left_activity_in);
    }

    private void setTestAdapters() {
        lsList.add(new Ls("321454", "Примерная обл., г. Условный, ул. Тестовая, д 1, кв 1", "4123,43", "Апрель 2019"));
        lsList.add(new Ls("123456", "Примерная обл., г. Условный, ул. Тестовая, д 1, кв 1", "Нет задолженности на 03.04.2019", "Апрель 2019"));
        lsAdapter = new LsAdapter(this, getActivity(), lsList, hex);
        rvLs.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvLs.setAdapter(lsAdapter);

        counters.add(new CounterMytishi("123456", "м3", "Водомер по ХВС", "", 1, "4123", "22.03.2019", "122", "1", "", "", ""));
        counters.add(new CounterMytishi("123456", "м3", "Водомер по ХВС", "", 1, "4123", "22.03.2019", "122", "1", "", "", ""));
        countersAdapter = new CountersAdapterNewDesign(getActivity(), this, counters, hex);
        rvCounters.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCounters.setAdapter(countersAdapter);

        news.add(new New("0", "09.04.2018", "Тестовая новость 1", "Текст тестовой новости 1", false));
        news.add(new New("1", "09.04.2018", "Тестовая новость 2", "Текст тестовой новости 2", false));
        newsAdapter = new NewsAdapterNewDesign(getActivity(), news, hex);
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNews.setAdapter(newsAdapter);

        polls.add(new Poll("441", "Тестовый опрос", "12"));
        polls.add(new Poll("4", "Тестовый опрос", "12"));
        pollsAdapter = new PollsAdapterNewDesign(getActivity(), polls, hex);
        rvPolls.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPolls.setAdapter(pollsAdapter);

        webcams.add(new Webcam("угол Первой и Второй, г. Условный, ул. Первая, д.1", ""));
        webcams.add(new Webcam("угол Первой и Второй, г. Условный, ул. Первая, д.1", ""));
        webcamsAdapter = new WebcamsAdapterNewDesign(getActivity(), webcams, hex, appStyleManager);
        rvWebcams.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvWebcams.setAdapter(webcamsAdapter);

        additionals.add(new AdditionalService("1", "Тестовая дополнительная услуга", "угол Первой и Второй, г. Условный, ул. Первая, д.1", "Описание", "", "+70001234567", "Магазин"));
        additionals.add(new AdditionalService("1", "Тестовая дополнительная услуга", "угол Первой и Второй, г. Условный, ул. Первая, д.1", "Описание", "", "+70001234567", "Магазин"));
        addsAdapter = new AdditionalsAdapterNewDesign(getActivity(), additionals, hex);
        rvAdditionals.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdditionals.setAdapter(addsAdapter);

        apps.add(new AppItem("13", "11.04.2019", "Закройте, пожалуйста, дверь подъезда: очень хoлодно"));
        apps.add(new AppItem("13", "11.04.2019", "Закройте, пожалуйста, дверь подъезда: очень хoлодно"));
        appsAdapter = new AppsAdapterNewDesign(getActivity(), apps, hex, isCons, appStyleManager);
        rvApps.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvApps.setAdapter(appsAdapter);
    }

    /**
     * The unlink result can arrive after the fragment has left its activity; getActivity() then
     * returns null and the toast is skipped.
     */
    private void showToastHere(String message) {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            ToastUtils.showToast(getActivity(), message);
        }
    }

    /**
     * Tints the icons, link texts and the add button with the accent colour hex from preferences.
     */
    private void setColors() {
        tvWriteToTech.setCompoundDrawablesWithIntrinsicBounds(appStyleManager.changeDrawableColor(R.drawable.ic_app_icon_new_design), null, null, null);
        ivBackCircleRight.setImageDrawable(appStyleManager.changeDrawableColor(R.drawable.ic_main_back_circle_right));
        tvWriteToTech.setTextColor(Color.parseColor("#" + hex));//Написать в тех поддержку
        tvLsAdd.setTextColor(Color.parseColor("#" + hex));//Добавить ЛС
        //Кнопка добавить апп
        btnAddApp.setBackgroundTintList(new ColorStateList(new int[][] {new int[0]},
                new int[] {
                        Color.parseColor("#" + hex)
                }));
    }

    /**
     * A missing key yields an empty string. The counter flag is read by CountersClickHandler, which
     * handles the counters' taps.
     */
    private void getParametersFromPrefs() {
        login = sPref.getString("login_push", "");
        password = sPref.getString("pass_push", "");
        idAccount = sPref.getString("id_account_push", "");
        isCons = sPref.getString("isCons_push", "");
        firebaseToken = sPref.getString("token_firebase", "");
        fio = sPref.getString("_fio_", "");
        personalAccs = sPref.getString("personalAccounts_pref", "");
        ukPhone = sPref.getString("phone", "");
        hex = sPref.getString("hex_color", "");

        // Kept as strings; getCountersFromDb treats "0" and "" the same when choosing the notice
        // text.
        start_day = sPref.getString("start_day", "");
        end_day = sPref.getString("end_day", "");
    }

    /**
     * Must run before setColors, initClickListeners and the loaders, which all use these fields.
     */
    private void initViews(View rootView) {
        tvUkPhone = rootView.findViewById(R.id.tv_main_client_phone);
        tvUkName = rootView.findViewById(R.id.tv_main_client_title);
        tvWriteToTech = rootView.findViewById(R.id.tv_main_client_tech);

        rvAdditionals = rootView.findViewById(R.id.rv_main_additionals);
        rvLs = rootView.findViewById(R.id.rv_main_personal_accs);
        rvCounters = rootView.findViewById(R.id.rv_main_counters);
        rvNews = rootView.findViewById(R.id.rv_main_news);
        rvWebcams = rootView.findViewById(R.id.rv_main_webcams);
        rvPolls = rootView.findViewById(R.id.rv_main_polls);
        rvApps = rootView.findViewById(R.id.rv_main_apps);

        // Each list has nested scrolling turned off, so a gesture over it is passed to the parent
        // instead of being taken by the list.
        rvLs.setNestedScrollingEnabled(false);
        rvCounters.setNestedScrollingEnabled(false);
        rvNews.setNestedScrollingEnabled(false);
        rvWebcams.setNestedScrollingEnabled(false);
        rvPolls.setNestedScrollingEnabled(false);
        rvAdditionals.setNestedScrollingEnabled(false);
        rvApps.setNestedScrollingEnabled(false);

        ivBackCircleRight = rootView.findViewById(R.id.iv_main_back_circle_right);

        tvCounterCanAdd = rootView.findViewById(R.id.tv_main_counters_can_add);
        tvLsAdd = rootView.findViewById(R.id.tv_main_personal_accs_add);
        tvAdditionalsShowAll = rootView.findViewById(R.id.tv_main_additionals_open_all);
        tvAppsShowAll = rootView.findViewById(R.id.tv_main_apps_open_all);
        tvCountersShowAll = rootView.findViewById(R.id.tv_main_counters_open_all);
        tvNewsShowAll = rootView.findViewById(R.id.tv_main_news_open_all);
        tvPollsShowAll = rootView.findViewById(R.id.tv_main_polls_open_all);
        tvWebcamsShowAll = rootView.findViewById(R.id.tv_main_webcams_open_all);

        tvAppsTitle = rootView.findViewById(R.id.tv_main_apps_title);
        tvNewsTitle = rootView.findViewById(R.id.tv_main_news_title);
        tvAdditionalsTitle = rootView.findViewById(R.id.tv_main_additionals_title);
        tvCountersTitle = rootView.findViewById(R.id.tv_main_counters_title);
        tvWebcamsTitle = rootView.findViewById(R.id.tv_main_webcams_title);
        tvPollsTitle = rootView.findViewById(R.id.tv_main_polls_title);
        tvLsTitle = rootView.findViewById(R.id.tv_main_personal_accs_title);

        cvAdditionals = rootView.findViewById(R.id.layout_main_additionals);
        cvNews = rootView.findViewById(R.id.layout_main_news);
        cvCounters = rootView.findViewById(R.id.layout_main_counters);
        cvApps = rootView.findViewById(R.id.layout_main_apps);
        cvWebcams = rootView.findViewById(R.id.layout_main_webcams);
        cvPolls = rootView.findViewById(R.id.layout_main_polls);
        // cvLs is bound here but not changed by the loaders or by the menu settings, so the
        // accounts card's visibility stays as the layout sets it.
        cvLs = rootView.findViewById(R.id.layout_main_personal_accs);

        btnAddApp = rootView.findViewById(R.id.btn_item_main_apps_add);
    }


}
