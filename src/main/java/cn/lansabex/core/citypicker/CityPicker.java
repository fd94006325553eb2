/*
 * Builds and shows a full-screen city picker dialog whose settings all live in one shared
 * CityPicker object. The caller chains the setters, then show() replaces any earlier dialog and,
 * when no located city is set, asks the listener to locate. PickerFragment and its row adapter
 * read every setting from getInstance() each time they bind, so a later call such as
 * locateComplete only needs a refresh. The listener hears onPick with 0 for the located city, 1
 * and up for hot cities, and -1 when the dialog closes without a pick.
 */
package cn.lansabex.core.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;

/**
 * A city picker dialog: the located city on top, then the hot cities. Set it up with the fluent
 * setters, then show(). When there is no located city yet, the picker asks the listener to
 * locate (onLocate) and shows the answer given to locateComplete.
 */
public class CityPicker {
    /** Location states: being located, located, failed. */
    public static final int LOCATING = 123;
    /**
     * These codes are only compared with each other, never shown or stored, so any three distinct
     * values work.
     */
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;

    private static final String TAG = "CityPicker";
    /**
     * Created on the first getInstance() call and then kept, so settings from one show() carry
     * into the next unless they are set again.
     */
    private static CityPicker instance;

    private FragmentManager fragmentManager;
    private boolean enableAnimation;
    private int animationStyle;
    private LocatedCity locatedCity;
    /**
     * Starts as LOCATING, which makes the first row read as "locating" until a result arrives.
     */
    private int locateState = LOCATING;
    private boolean showPriceCity;
    private List<City> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;
    /**
     * The dialog now on screen, or null; refresh() goes through it, and onDestroy clears it only
     * when it still points at that fragment.
     */
    private PickerFragment fragment;

    public static CityPicker getInstance() {
        if (instance == null) {
            instance = new CityPicker();
        }
        return instance;
    }

    public CityPicker setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnimation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int styleRes) {
        this.animationStyle = styleRes;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        this.locatedCity = city;
        // Passing null puts the state back to LOCATING, so the next show() calls onLocate again.
        this.locateState = city == null ? LOCATING : SUCCESS;
        return this;
    }

    /** Whether the hot-city section shows its heading. */
    public CityPicker setShowPriceCity(boolean show) {
        this.showPriceCity = show;
        return this;
    }

    public CityPicker setHotCities(List<City> cities) {
        // Null becomes an empty list so the adapter can call size() and isEmpty() without checks;
        // a non-null list is kept as given, so changes to it show up on the next bind.
        this.hotCities = cities == null ? new ArrayList<City>() : cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        // Settings alone are not enough: the dialog needs a manager to attach to.
        if (fragmentManager == null) {
            throw new IllegalStateException("setFragmentManager must be called before show");
        }
        // Removing the fragment under the same tag keeps at most one picker on screen when show()
        // is called twice.
        Fragment old = fragmentManager.findFragmentByTag(TAG);
        if (old != null) {
            fragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        fragment = new PickerFragment();
        // DialogFragment.show commits a transaction that runs later, so onCreate sets the fragment
        // link again when it actually starts.
        fragment.show(fragmentManager, TAG);
        // Called after the dialog is queued, so the located-city row is showing "locating" while
        // the listener works.
        if (locatedCity == null && onPickListener != null) {
            onPickListener.onLocate();
        }
    }

    /**
     * The answer to onLocate: the located city and SUCCESS, or a placeholder and FAILURE.
     */
    public void locateComplete(LocatedCity city, int state) {
        // The result is stored even with no dialog open, so the next show() starts from it.
        this.locatedCity = city;
        this.locateState = state;
        if (fragment != null) {
            fragment.refresh();
        }
    }

    private void pick(int position, City city) {
        if (onPickListener != null) {
            onPickListener.onPick(position, city);
        }
    }

    /** The dialog itself; it reads its content from the CityPicker instance. */
    public static class PickerFragment extends DialogFragment {
        private CityAdapter adapter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No title bar, because onCreateView builds its own top bar.
            setStyle(STYLE_NO_TITLE, 0);
            // Links the shared picker back to this fragment, which also covers a fragment the
            // system recreated.
            getInstance().fragment = this;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            TextView title = row(context, "选择城市");
            // Width 0 with weight 1 lets the title take the free space and pushes the cancel text
            // to the right end.
            title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView cancel = row(context, "取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel reports "no pick" as position -1 before closing.
                    getInstance().pick(-1, null);
                    dismissAllowingStateLoss();
                }
            });
            bar.addView(title);
            bar.addView(cancel);
            root.addView(bar);

            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            adapter = new CityAdapter();
            list.setAdapter(adapter);
            // Height 0 with weight 1 gives the list all the height left under the bar.
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            // There is no window to size when the fragment is not showing as a dialog.
            if (dialog == null || dialog.getWindow() == null) {
                return;
            }
            Window window = dialog.getWindow();
            // Stretches the dialog to the full screen, since dialogs otherwise wrap their content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            CityPicker picker = getInstance();
            // The style is applied only when both enabled and set; a style of 0 means none was
            // given.
            if (picker.enableAnimation && picker.animationStyle != 0) {
                window.setWindowAnimations(picker.animationStyle);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Back press or a touch outside also ends as pick(-1, null), the same as the cancel
            // button.
            getInstance().pick(-1, null);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Only the current fragment clears shared state, so an older one destroyed late cannot
            // unlink a newer dialog.
            if (getInstance().fragment == this) {
                getInstance().fragment = null;
                // During a configuration change the recreated fragment still needs the manager and
                // listener; otherwise they are dropped, and show() then needs setFragmentManager
                // again.
                if (getActivity() == null || !getActivity().isChangingConfigurations()) {
                    getInstance().fragmentManager = null;
                    getInstance().onPickListener = null;
                }
            }
        }

        void refresh() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        static TextView row(Context context, String text) {
            TextView tv = new TextView(context);
            // 14 dp to pixels, e.g. 28 px on a screen of density 2.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    context.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(Color.DKGRAY);
            tv.setText(text);
            return tv;
        }

        /** Rows: the located city, then (with a heading when asked for) the hot cities. */
        private class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            /**
             * The heading row appears only when asked for and there is at least one hot city to
             * head.
             */
            private boolean hasHeading() {
                CityPicker picker = getInstance();
                return picker.showPriceCity && !picker.hotCities.isEmpty();
            }

            @Override
            public int getItemCount() {
                // One row for the located city, an optional heading, then one per hot city: 5 hot
                // cities with a heading give 7 rows.
                return 1 + (hasHeading() ? 1 : 0) + getInstance().hotCities.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView tv = row(parent.getContext(), "");
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final CityPicker picker = getInstance();
                TextView tv = (TextView) holder.itemView;
                // Holders are reused, so a click handler left from an earlier row is cleared
                // before this row decides whether it is clickable.
                tv.setOnClickListener(null);
                if (position == 0) {
                    // Only a known city in SUCCESS state can be picked; it is reported as position
                    // 0.
                    if (picker.locateState == SUCCESS && picker.locatedCity != null) {
                        tv.setText("当前定位：" + picker.locatedCity.getCity_name());
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                picker.pick(0, picker.locatedCity);
                                dismissAllowingStateLoss();
                            }
                        });
                    } else if (picker.locateState == FAILURE) {
                        // On failure the row shows the placeholder's name when one was given, and
                        // a tap retries.
                        String name = picker.locatedCity == null ? "定位失败" : picker.locatedCity.getCity_name();
                        tv.setText(name + "，点击重新定位");
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row goes back to "locating" at once, then the listener is
                                // asked again; its answer comes back through locateComplete.
                                picker.locateState = LOCATING;
                                refresh();
                                if (picker.onPickListener != null) {
                                    picker.onPickListener.onLocate();
                                }
                            }
                        });
                    } else {
                        tv.setText("正在定位…");
                    }
                    return;
                }
                if (hasHeading() && position == 1) {
                    tv.setText("热门城市");
                    return;
                }
                // Maps the row to the hot-city list: with a heading, row 3 gives 3 - 1 - 1 = index
                // 1.
                final int index = position - 1 - (hasHeading() ? 1 : 0);
                final City city = picker.hotCities.get(index);
                tv.setText(city.getCity_name());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hot cities are reported from 1 up, so index 1 is position 2 and never
                        // clashes with 0 for the located city.
                        picker.pick(index + 1, city);
                        dismissAllowingStateLoss();
                    }
                });
            }
        }
    }
}
