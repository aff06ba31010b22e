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
import com.valnerix.data.Ls;
import com.valnerix.data.New;
import com.valnerix.data.Poll;
import com.valnerix.data.Webcam;
import com.valnerix.parsers.LsParser;
import com.valnerix.ui.additionalServices.AdditionalService;
import com.valnerix.ui.additionalServices.AdditionalServicesActivity;
import com.valnerix.ui.apps.AddApplicationActivity;
import com.valnerix.ui.apps.AppsActivity;
import com.valnerix.ui.counters.AddCounterValueActivity;
import com.valnerix.ui.counters.CounterMytishiActivity;
import com.valnerix.ui.counters.CountersActivity;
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
import com.valnerix.utils.CounterValueExtractor;
import com.valnerix.utils.DateUtils;
import com.valnerix.utils.DialogCreator;
import com.valnerix.utils.Logger;
import com.valnerix.utils.StringUtils;
import com.valnerix.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Main screen of the app. It shows a short preview of each section from the local database, and it
 * handles unlinking a personal account and opening or filling in a counter.
 */
public class MainFragment extends Fragment implements OnLsDeleteListener, OnCounterMytishiClickListener {

    private TextView tvWriteToTech, tvNewsShowAll, tvPollsShowAll, tvWebcamsShowAll, tvCountersShowAll, tvLsAdd, tvCounterCanAdd, tvAppsShowAll, tvAdditionalsShowAll;
    private TextView tvUkPhone, tvUkName;
    private Button btnAddApp;
    private TextView tvNewsTitle, tvAdditionalsTitle, tvAppsTitle, tvWebcamsTitle, tvCountersTitle, tvPollsTitle, tvLsTitle;

    private String login, password, idAccount, isCons, firebaseToken, fio, personalAccs, ukPhone, hex, canGiveCounts, start_day, end_day;
    private SharedPreferences sPref;
    private DB db = new DB(getActivity());
    private Server server;

    private ArrayList<Ls> lsList = new ArrayList<>();
    private ArrayList<CounterMytishi> counters = new ArrayList<>();
    private ArrayList<New> news = new ArrayList<>();
    private ArrayList<Poll> polls = new ArrayList<>();
    private ArrayList<Webcam> webcams = new ArrayList<>();
    private ArrayList<AdditionalService> additionals = new ArrayList<>();
    private ArrayList<AppItem> apps = new ArrayList<>();

    private LsAdapter lsAdapter;
    private CountersAdapterNewDesign countersAdapter;
    private NewsAdapterNewDesign newsAdapter;
    private PollsAdapterNewDesign pollsAdapter;
    private AdditionalsAdapterNewDesign addsAdapter;
    private AppsAdapterNewDesign appsAdapter;
    private WebcamsAdapterNewDesign webcamsAdapter;

    private RecyclerView rvLs, rvCounters, rvNews, rvPolls, rvWebcams, rvAdditionals, rvApps;

    private ImageView ivBackCircleRight;
    private CardView cvNews, cvLs, cvWebcams, cvAdditionals, cvApps, cvPolls, cvCounters;

    private String ls;
    private Handler handler;
    private AppStyleManager appStyleManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read in onCreate, so hex, the phone and the login are set before
        // onCreateView uses them.
        sPref = getActivity().getSharedPreferences("global_settings", Context.MODE_PRIVATE);
        getParametersFromPrefs();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        initViews(rootView);

        // The database must be open before the menu settings are read here and before the loaders
        // run in onResume.
        db.open();
        server = new Server(getActivity());
        // The style manager must exist before setColors, which tints drawables through it.
        appStyleManager = AppStyleManager.getInstance(getActivity(), hex);

        setColors();

        getMenuSettingsFromDbAndFill();

        tvUkPhone.setText(ukPhone);
        tvUkName.setText(getActivity().getString(R.string.app_name));

        initClickListeners();

        // The Handler is created on the main thread, so messages sent from the delete worker
        // thread are handled on the UI thread. what 0 means the server confirmed the delete; what
        // 1 means any other answer.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String ans = server.getLsList(login);
                    // "xxx" is treated as a failed fetch. The local account table is then left
                    // untouched, and the list below reloads from it as it is.
                    if (!ans.equals("xxx")) {
                        LsParser.parseJsonAccs(db, ans);
                    }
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
        // Every section is reloaded from the database on each resume, so changes made in the
        // activities opened from here appear on return.
        getPersonalAccs();
        getNewsFromDb();
        getPollsFromDb();
        getAppsFromDb();
        getCountersFromDb();
        getAddsFromDb();
        getWebcamsFromDb();
        super.onResume();
    }

    @Override
    public void onLsDeleteClicked(String ls) {
        // The account is kept in a field because the dialog title and the worker thread read it
        // later, after this method has returned.
        this.ls = ls;
        // Without a connection the delete dialog is never shown, so no request can start offline.
        if(ConnectionUtils.hasConnection(getActivity())) {
            showDeleteLsDialog();
        } else {
            DialogCreator.showInternetErrorDialog(getActivity(), hex);
        }
    }

    private void showDeleteLsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Carriage returns are stripped only for the title. The request still sends the account
        // string unchanged.
        builder.setTitle("Отвязать лицевой счет " + ls.replaceAll("\r", "") + " от аккаунта?");
        builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete request runs off the main thread. Its result goes back through the
                // handler, which touches the views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String deleteAns = server.deleteAccount(login, ls);
                        // Only the exact answer "ok" counts as success. Any other reply, including
                        // an empty one, takes the error path.
                        if (deleteAns.equals("ok")) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
            }
        });
        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        // A dialog is shown only while the activity is alive, because showing one over a finishing
        // or destroyed activity fails. Activity.isDestroyed needs API 17.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            alertDialog.show();
            // getButton returns the buttons only after show(), so tinting must come after it. hex
            // is stored without "#" and must hold six or eight hex digits for Color.parseColor.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#" + hex));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#" + hex));
            }
        }
    }

    @Override
    public void selectCounter(int position) {
        // position indexes the merged counters list that the adapter shows, one item per counter,
        // not per reading.
        CounterMytishi cmi = counters.get(position);
        String nameWithUnits;
        String cmiName;
        // The extended name exists only for known counter types. Otherwise the table's own counter
        // name is used.
        if (!cmi.getNameExtended().equals("")) {
            nameWithUnits = cmi.getNameExtended();
            cmiName = cmi.getNameExtended();
        } else {
            nameWithUnits = cmi.name;
            cmiName = cmi.name;

        }

        // Если есть единицы измерения добавляем запятую и единицы измерения в конце
        if (!cmi.getUnits().equals("")) {
            // Example: "Холодная вода" with units "м3" becomes "Холодная вода, м3". The name
            // without units is sent separately.
            nameWithUnits += ", " + cmi.getUnits() + "";
        }
        //показываем выбранный счетчик
        Intent mTishiIntent = new Intent(getActivity(), CounterMytishiActivity.class);
        mTishiIntent
                .putExtra("counter_id", cmi.uniqueName)
                .putExtra("counter_ls", cmi.ident)
                .putExtra("counter_name", nameWithUnits)
                .putExtra("counter_factory", cmi.factoryNum)
                .putExtra("counter_units", cmi.units)
                .putExtra("counter_name_without_units", cmiName)
                .putExtra("counter_type", cmi.typeId)
                .putExtra("counter_values", cmi.getValues());
        getActivity().startActivity(mTishiIntent);
        getActivity().overridePendingTransition(R.anim.move_rigth_activity_out, R.anim.move_left_activity_in);

    }

    @Override
    public void addCount(int position) {
        if (ConnectionUtils.hasConnection(getActivity())) {
            // Only "1" allows entering a reading. Any other value, including the default "0",
            // opens the dialog with the allowed day range.
            if (canGiveCounts.equals("1")) {
                CounterMytishi cmi = counters.get(position);
                // The history string is the one built in getCountersFromDb, with entries
                // "date---value---error---text". Field 1 of the first parsed entry is taken as the
                // previous value. "0,00" is used when the counter has no entries.
                ArrayList<String[]> countersValues = CounterValueExtractor.getArrayFromStringValues(cmi.getValues());
                String lastValue = "0,00";
                if (countersValues != null && countersValues.size() > 0) {
                    lastValue = countersValues.get(0)[1];
                }
                String cmiName;
                if (!cmi.getNameExtended().equals("")) {
                    cmiName = cmi.getNameExtended();
                } else {
                    cmiName = cmi.name;
                }

                //Показываем пока последнее переданное значение, надо по идее из таблицы истории счетчиков получить предыдущие показания
                Intent countIntent = new Intent(getActivity(), AddCounterValueActivity.class);
                countIntent
                        .putExtra("counter_name_without_units", cmiName)
                        .putExtra("count_measure", cmi.getUnits())
                        .putExtra("count_factory_num", cmi.getFactoryNum())
                        .putExtra("count_prev_val", lastValue)
                        .putExtra("count_ls", cmi.getIdent())
                        .putExtra("count_unique", cmi.getUniqueName())
                        .putExtra("count_type_id", cmi.getTypeId());

                startActivity(countIntent);
                getActivity().overridePendingTransition(R.anim.move_rigth_activity_out, R.anim.move_left_activity_in);
            } else {
                showCantGiveCountsDialog();
            }
        } else {
            DialogCreator.showInternetErrorDialog(getActivity(), hex);
        }
    }

    private void showCantGiveCountsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Ошибка");
        builder.setMessage("Возможность передавать показания доступна с " + start_day + " по " + end_day + " число текущего месяца!");
        builder.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder.create();
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            alertDialog.show();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#" + hex));
            }
        }
    }

    /**
     * Each row of menu_visibility renames and possibly hides one section. An empty table leaves
     * the layout defaults.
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

    private void fillMenu(int menuId, String menuName, int visibility) {
        // Menu ids map to cards: 1 news, 3 applications, 4 polls, 5 counters, 8 webcams, 9
        // additional services. Any other id has no card on this screen and is ignored. The
        // personal accounts card is not driven by this table.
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

    private void setMenuNameAndVisibility(View view, TextView menuTitle, String menuName, int visibility) {
        menuTitle.setText(menuName);
        // Only 0 hides a card. This method never makes a card visible, and any other value leaves
        // the card as it is.
        if (visibility == 0) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the personal accounts list from the local table. At most the first two rows in
     * cursor order are shown, each labelled with the current month name and year. Unlike the other
     * sections, the card stays visible when the table is empty.
     */
    private void getPersonalAccs() {
        int year = DateUtils.getCurrentYear();
        int month = DateUtils.getCurrentMonth();
        String monthName = DateUtils.getMonthNameByNumber(month);
        String currentPeriod = monthName + " " + year;
        lsList.clear();
        Cursor cursor = db.getDataFromTable("table_ls");
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                String ident = cursor.getString(cursor.getColumnIndex("ident"));
                String s = cursor.getString(cursor.getColumnIndex("adress"));
                String d = cursor.getString(cursor.getColumnIndex("debt"));
                String debtPenalty = cursor.getString(cursor.getColumnIndex("debt_fine"));

                // Only two items are kept, yet the cursor is still walked to the end. The same
                // two-item limit applies to news, polls, applications, webcams and additional
                // services.
                if (lsList.size() < 2) {
                    lsList.add(new Ls(ident, s, d, currentPeriod));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        lsAdapter = new LsAdapter(this, getActivity(), lsList, hex);
        rvLs.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvLs.setAdapter(lsAdapter);
    }

    private void getNewsFromDb() {
        news.clear();
        Cursor cursor = db.getDataFromTable("news");
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                String theme = cursor.getString(cursor.getColumnIndex("name"));
                String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String textNews = cursor.getString(cursor.getColumnIndex("text"));
                String readString = cursor.getString(cursor.getColumnIndex("isRead"));
                boolean isRead = StringUtils.convertStringToBoolean(readString);

                if (news.size() < 2) {
                    news.add(new New(id, date, theme, textNews, isRead));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        // The card is hidden when the table has no rows and shown again once rows appear.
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
        Cursor cursor = db.getDataFromTable("group_questions");
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String gr_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                int countInt = cursor.getInt(cursor.getColumnIndex("col_questions"));

                if (polls.size() < 2) {
                    polls.add(new Poll(gr_id, name, String.valueOf(countInt)));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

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
        // The selected state lets a marquee-ellipsized TextView scroll its text.
        tvCounterCanAdd.setSelected(true);
        // An empty or "0" value for either bound means no day window is set, so a month-wide
        // message is shown instead of a range.
        if (start_day.equals("0") || end_day.equals("0") || start_day.equals("") || end_day.equals("")) {
            tvCounterCanAdd.setText("Возможность передавать показания доступна в текущем месяце!");
        } else {
            tvCounterCanAdd.setText("Возможность передавать показания доступна с " + start_day + " по " + end_day + " число текущего месяца!");
        }

        // All rows are collected here, with no two-item limit, because readings of one counter
        // must be merged before display. The counters card therefore shows every counter, unlike
        // the other sections.
        ArrayList<CounterMytishi> values = new ArrayList<>();
        Cursor cursor = db.getDataFromTable("counters_mytishi");
        if (cursor.moveToFirst()) {
            do {
                int typeId = cursor.getInt(cursor.getColumnIndex("type_id"));
                String id = cursor.getString(cursor.getColumnIndex("ident"));
                String measure = cursor.getString(cursor.getColumnIndex("count_ed_izm"));
                String name = cursor.getString(cursor.getColumnIndex("count_name"));
                String uniqueName = cursor.getString(cursor.getColumnIndex("uniq_num"));
                String factory = cursor.getString(cursor.getColumnIndex("count_factory"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                String is_sent = cursor.getString(cursor.getColumnIndex("is_sent"));
                String send_error = cursor.getString(cursor.getColumnIndex("send_error"));
                String send_error_text = cursor.getString(cursor.getColumnIndex("text"));

                // The extended name is derived from the type id alone, not read from the table.
                CounterMytishi cmi = new CounterMytishi(id, measure, name, uniqueName, typeId, factory, date, value, is_sent, getCounterNameExtended(typeId), send_error, send_error_text);
                values.add(cmi);
            }
            while (cursor.moveToNext());
        }

        cursor.close();

        if (values.size() > 0) {
            cvCounters.setVisibility(View.VISIBLE);

            // Sorting by unique name puts every reading of one counter next to the others, which
            // the merge loop below relies on. Without it, one counter would show up as several
            // items. Collections.sort is stable, so readings of one counter keep their table
            // order.
            Collections.sort(values, new Comparator<CounterMytishi>() {
                @Override
                public int compare(CounterMytishi lhs, CounterMytishi rhs) {
                    return lhs.getUniqueName().compareTo(rhs.getUniqueName());
                }
            });

            // Readings of the same counter are merged into one item with a ";"-separated history string
            String periodString = "";
            String prevName = "";
            // Example: rows A(01.03, 10), A(01.04, 12), B(01.04, 5), each with error e and text t,
            // give two items. A gets "01.03---10---e---t;01.04---12---e---t;" and B gets
            // "01.04---5---e---t". Only a group that ends the whole list lacks the trailing ";".
            for (int i = 0; i < values.size(); i++) {
                CounterMytishi mTishi = values.get(i);
                CounterMytishi nextMTishi = null;
                if (i + 1 < values.size()) {
                    nextMTishi = values.get(i + 1);
                }

                if (prevName.equals("")) {
                    prevName = mTishi.getUniqueName();
                }

                if (nextMTishi != null) {
                    if (nextMTishi.getUniqueName().equals(mTishi.getUniqueName())) {
                        periodString += mTishi.getPeriodDate() + "---" + mTishi.getValue() + "---" + mTishi.getSendError() + "---" + mTishi.getErrorText() + ";";
                    } else {
                        periodString += mTishi.getPeriodDate() + "---" + mTishi.getValue() + "---" + mTishi.getSendError() + "---" + mTishi.getErrorText() + ";";
                        // The merged item copies ident, units, isSent, send error and error text
                        // from the last reading of the group. Its own date and value are left
                        // empty; all readings live only in the history string.
                        CounterMytishi resultCmi = new CounterMytishi(mTishi.getIdent(), mTishi.getUnits(), mTishi.getName(), mTishi.getUniqueName(), mTishi.getTypeId(),
                                mTishi.getFactoryNum(), "", "", mTishi.getIsSent(), mTishi.getNameExtended(), periodString, mTishi.getSendError(), mTishi.getErrorText());
                        counters.add(resultCmi);
                        periodString = "";
                    }
                } else {
                    // This is the last row of the list, so the group is closed here with no
                    // trailing separator.
                    periodString += mTishi.getPeriodDate() + "---" + mTishi.getValue() + "---" + mTishi.getSendError() + "---" + mTishi.getErrorText();
                    CounterMytishi resultCmi = new CounterMytishi(mTishi.getIdent(), mTishi.getUnits(), mTishi.getName(), mTishi.getUniqueName(), mTishi.getTypeId(),
                            mTishi.getFactoryNum(), "", "", mTishi.getIsSent(), mTishi.getNameExtended(), periodString, mTishi.getSendError(), mTishi.getErrorText());
                    counters.add(resultCmi);
                }
            }
            Logger.plainLog(String.valueOf(counters.size()));
            countersAdapter = new CountersAdapterNewDesign(getActivity(), this, counters, hex);
            rvCounters.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvCounters.setAdapter(countersAdapter);
        } else {
            cvCounters.setVisibility(View.GONE);
        }

    }

    private void getAppsFromDb() {
        apps.clear();
        Cursor cursor = db.getDataOwner("applications", "", "");
        if (cursor.moveToFirst()) {
            do {
                String nn2 = cursor.getString(cursor.getColumnIndex("number"));
                String dates2 = cursor.getString(cursor.getColumnIndex("date"));
                String theme2 = cursor.getString(cursor.getColumnIndex("tema"));

                if (apps.size() < 2) {
                    apps.add(new AppItem(nn2, dates2, theme2));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        if (apps.size() > 0) {
            cvApps.setVisibility(View.VISIBLE);
            // isCons and the style manager are passed to the applications adapter, which the other
            // preview adapters do not receive.
            appsAdapter = new AppsAdapterNewDesign(getActivity(), apps, hex, isCons, appStyleManager);
            rvApps.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvApps.setAdapter(appsAdapter);
        } else {
            cvApps.setVisibility(View.GONE);
        }

    }

    private void getWebcamsFromDb() {
        webcams.clear();
        Cursor c2 = db.getDataFromTable("webcams");
        if (c2.moveToFirst()) {
            do {
                String nn2 = c2.getString(c2.getColumnIndex("adress"));
                String dates2 = c2.getString(c2.getColumnIndex("url"));

                if (webcams.size() < 2) {
                    webcams.add(new Webcam(nn2, dates2));
                }

            } while (c2.moveToNext());
        }
        c2.close();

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
        Cursor cursor = db.getDataFromTable("additionals");
        if (cursor.moveToFirst()) {
            do {
                String nn2 = cursor.getString(cursor.getColumnIndex("id_additional"));
                String dates2 = cursor.getString(cursor.getColumnIndex("name"));
                String theme2 = cursor.getString(cursor.getColumnIndex("adress"));

                String text = cursor.getString(cursor.getColumnIndex("text"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String is_group = cursor.getString(cursor.getColumnIndex("is_group"));

                if (additionals.size() < 2) {
                    additionals.add(new AdditionalService(nn2, dates2, theme2, text, url, phone, type));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        if (additionals.size() > 0) {
            cvAdditionals.setVisibility(View.VISIBLE);
            addsAdapter = new AdditionalsAdapterNewDesign(getActivity(), additionals, hex);
            rvAdditionals.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvAdditionals.setAdapter(addsAdapter);
        } else {
            cvAdditionals.setVisibility(View.GONE);
        }

    }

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
     * overridePendingTransition must follow startActivity directly to apply to that transition, so
     * the two calls stay together here.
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
     * The handler may deliver a message after the fragment has left its activity. The toast is
     * skipped then rather than shown on a null or dying activity.
     */
    private void showToastHere(String message) {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            ToastUtils.showToast(getActivity(), message);
        }
    }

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
     * A missing key yields an empty string, except the counter flag, which defaults to "0" and
     * keeps entering readings disabled.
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
        canGiveCounts = sPref.getString("can_count", "0");

        start_day = sPref.getString("start_day", "");
        end_day = sPref.getString("end_day", "");
    }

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

        // With nested scrolling off, the lists do not scroll on their own, and the enclosing
        // layout scrolls the whole page as one.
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
        cvLs = rootView.findViewById(R.id.layout_main_personal_accs);

        btnAddApp = rootView.findViewById(R.id.btn_item_main_apps_add);
    }

    /**
     * Type 1 maps to "Холодная вода" and type 2 to "Горячая вода". Every other type gets "", which
     * makes callers fall back to the counter's stored name.
     */
    private String getCounterNameExtended(int counterType) {
        String extendedName = "";
        switch (counterType) {
            case 1: {
                extendedName = "Холодная вода";
                break;
            }
            case 2: {
                extendedName = "Горячая вода";
                break;
            }
        }
        return extendedName;
    }

}
