/*
 * Brand search page with a keyword box, a search type chooser, saved history chips and a
 * suggestion list. A search can start from the keyboard search action, a history chip or a
 * suggestion row; each goes through startSearch, which opens the result screen with the keyword
 * and type and records the keyword under "brand_history". Suggestions are fetched only when the
 * chosen type code is "2" or "4". Text changes feed a PublishSubject that is debounced and
 * switched to a network request, and the returned list fills the shared suggestions list behind
 * the adapter. initView builds the subscription and onDestroy clears it.
 */
package com.norrerex.app.search.brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrerex.app.R;
import com.norrerex.app.adapters.KeywordAdapter;
import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.CallResponse;
import com.norrerex.app.category.BrandCategoryActivity;
import com.norrerex.app.servicelinks.SearchHistory;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.config.ConfigIndex;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.Logger;
import com.nex3z.flowlayout.FlowLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BrandSearchFragment extends BaseFragment {
    private TextView searchTypeTv;
    private ListView resultListView;
    private EditText keywordEditText;
    private FlowLayout historyLayout;
    private ConfigBean selectedType;
    /**
     * Read once, when the fragment instance is created, so the chooser offers the same list for
     * the fragment's whole life.
     */
    private final List<ConfigBean> brandTypeList = ConfigIndex.getBrandSearchTypeList();
    private CompositeDisposable mCompositeDisposable;
    private PublishSubject<String> querySubject;
    /**
     * The same list object is handed to KeywordAdapter; showSuggestions refills it in place, so
     * the adapter sees new rows after notifyDataSetChanged.
     */
    private List<String> suggestions = new ArrayList<>();
    private KeywordAdapter suggestAdapter;

    public static BrandSearchFragment newInstance() {
        return new BrandSearchFragment();
    }


    @Override
    protected int getLayoutId() {
        GrowingAnalytics.getInstance().setFragmentPageName(this, "商标查询");
        return R.layout.fragment_search_brand_layout;
    }

    @Override
    protected void initView(View view) {
        searchTypeTv = view.findViewById(R.id.search_type_tv);
        resultListView = view.findViewById(R.id.search_lv);
        suggestAdapter = new KeywordAdapter(getActivity(), suggestions);
        resultListView.setAdapter(suggestAdapter);
        // Returning false lets the touch still reach the list for scrolling and item clicks; the
        // only extra effect is that the keyboard closes.
        resultListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared suggestions list that the adapter draws from, so
                // the clicked row's text is the keyword searched.
                String keyword = suggestions.get(position);
                startSearch(keyword);
            }
        });
        keywordEditText = view.findViewById(R.id.et_keyword);
        historyLayout = view.findViewById(R.id.flow);
        keywordEditText.requestFocus();
        keywordEditText.setOnEditorActionListener(this::handleSearchAction);

        view.findViewById(R.id.delete_iv).setOnClickListener(this::onClearHistoryClick);
        view.findViewById(R.id.brand_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getActivity(), BrandCategoryActivity.class);
            }
        });
        view.findViewById(R.id.search_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomSheetDialogFactory().showBrandSearchDialog(getActivity(), brandTypeList, bean -> {
                    selectedType = bean;
                    searchTypeTv.setText(selectedType.getName());
                    // Only codes "2" and "4" get suggestions. Choosing either one hides the list
                    // until the next text change fetches new entries; other types leave its
                    // visibility unchanged.
                    if (TextUtils.equals(selectedType.getCode(), "2") || TextUtils.equals(selectedType.getCode(), "4")){
                        resultListView.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Must run after keywordEditText and resultListView are found above, because it attaches a
        // watcher and a subscriber that use both.
        initSearchObservers();
    }


    /**
     * Only IME_ACTION_SEARCH is consumed. A blank or whitespace-only keyword is swallowed without
     * a search, and any other action returns false so default handling applies.
     */
    private boolean handleSearchAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = keywordEditText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                return true;
            } else {
                startSearch(keyword);
            }
            return true;
        }
        return false;
    }


    private void onClearHistoryClick(View view) {
        // Clears both the stored entries and the chips on screen; the key matches the one used by
        // loadHistory and startSearch.
        SearchHistory.clearHistory("brand_history");
        historyLayout.removeAllViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes a keyword saved by startSearch appear as a chip when the
        // user returns from the result screen.
        loadHistory();
    }

    private void startSearch(String keyword){
        Logger.d("search =====>:" + keyword);
        hideKeyboard();
        Bundle bundle = new Bundle();
        bundle.putString("searchText", keyword);
        // Passes the type's res value as "selectIndex"; with no type chosen, the fallback from
        // getSelectedType gives 0.
        bundle.putInt("selectIndex", getSelectedType().getRes());
        ActivityNavigator.start(getActivity(), BrandSearchResultActivity.class, bundle);
        SearchHistory.pushHistory("brand_history", keyword);
    }

    private ConfigBean getSelectedType(){
        if (selectedType!=null){
            return selectedType;
        }
        // The fallback is built fresh on each call and never stored, so selectedType stays null
        // and afterTextChanged requests no suggestions until the user picks a type.
        ConfigBean configBean = new ConfigBean("近似查询", "0", 0);
        return configBean;
    }


    private void loadHistory() {
        // Emptied first so that repeated resumes rebuild the chips instead of adding duplicates.
        historyLayout.removeAllViews();
        List<String> history = SearchHistory.getHistory("brand_history");
        for (String item : history) {
            TextView historyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_history_tv, null);
            historyView.setText(item);
            historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("======>:"+historyView.getText().toString());
                    // The chip's text is read and trimmed at click time, so the search uses
                    // exactly what the chip shows.
                    String keyword = historyView.getText().toString().trim();
                    startSearch(keyword);
                }
            });
            historyLayout.addView(historyView);
        }
    }

    public void hideKeyboard(){
        // getActivity is null while the fragment is not attached, so the keyboard call is skipped
        // then.
        if (getActivity()!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);
        }
    }

    private void initSearchObservers() {
        keywordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString().trim();
                // 输入为空时隐藏联想列表
                if (keyword.isEmpty() ) {
                   resultListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null selectedType means the default type is in use, and that type never
                // fetches suggestions.
                if (selectedType == null) {return;}
                if (TextUtils.equals(selectedType.getCode(), "2") || TextUtils.equals(selectedType.getCode(), "4")){
                    if (s.toString().trim().isEmpty()){
                        resultListView.setVisibility(View.GONE);
                    }else{
                        // The untrimmed text is forwarded; the filter in the pipeline below drops
                        // only empty strings.
                        requestSuggestions(s.toString());
                    }
                }
            }
        });

        querySubject = PublishSubject.create();
        // debounce passes on only the last text after a 200 ms pause, so typing "a", "ab", "abc"
        // quickly sends just "abc". switchMap drops a pending request when a newer query arrives,
        // so an older reply cannot overwrite newer rows. Results are moved to the main thread
        // because the subscriber changes views.
        DisposableObserver<Object> suggestionObserver = querySubject
                .debounce(200, TimeUnit.MILLISECONDS) // 防抖200毫秒
                .filter(str -> str.length() > 0)
                .switchMap(query -> fetchSuggestions(query).onErrorResumeNext(e -> Observable.empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The cast matches what fetchSuggestions emits, a List<String> from the
                        // response body.
                        showSuggestions((List<String>)o);
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    public void showSuggestions(List<String> suggestions) {
                        Logger.d("==========="+suggestions);
                        String keyword = keywordEditText.getText().toString();
                        // The box is read again here, so if the user cleared it while a request
                        // was in flight the list stays hidden.
                        if (suggestions == null || suggestions.isEmpty() || TextUtils.isEmpty(keyword)) {
                            resultListView.setVisibility(View.GONE);
                            return;
                        }
                        BrandSearchFragment.this.suggestions.clear();
                        BrandSearchFragment.this.suggestions.addAll(suggestions);
                        resultListView.setVisibility(View.VISIBLE);
                        suggestAdapter.setKeyword(keyword);
                        suggestAdapter.notifyDataSetChanged();
                    }

                    // A failed request ends only that query's inner stream, so later queries still
                    // bring suggestions.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Holding the subscriber here lets onDestroy end the whole pipeline with one clear call.
        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(suggestionObserver);
    }

    // 将输入的关键词交给防抖队列
    private void requestSuggestions(String text) {
        // Every text change is pushed; the debounce in the pipeline decides which ones reach the
        // network.
        querySubject.onNext(text);
    }

    // 按所选查询类型请求联想词
    private Observable<List<String>> fetchSuggestions(String query) {
        // Subscription runs on the io scheduler; enqueue performs the call asynchronously, and its
        // callbacks emit into this emitter.
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<String>> emitter) throws Exception {
                Logger.d("开始请求，关键词为："+query);
                // A new Retrofit instance and service are built for every query that reaches the
                // network.
                Retrofit retrofit = new Retrofit.Builder()
                        .client(RetrofitClient.getDefaultClient())
                        .baseUrl("https://api.example/mz/")
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .build();
                TrademarkPatentService trademarkPatentService = retrofit.create(TrademarkPatentService.class);
                HashMap<String, Object> map = new HashMap<>();
                map.put("text", query);
                Call<CallResponse> call;
                // selectedType is read when the request starts, not when the text was typed. Code
                // "2" and code "4" each use their own service call; any other code returns without
                // emitting.
                if (TextUtils.equals(selectedType.getCode(),"2")){
                    call = trademarkPatentService.getApplyNameList(map);
                }else if (TextUtils.equals(selectedType.getCode(),"4")){
                    call = trademarkPatentService.getAgentNameList(map);
                }else {
                    return;
                }
                call.enqueue(new Callback<CallResponse>() {
                    @Override
                    public void onResponse(Call<CallResponse> call, Response<CallResponse> response) {
                        // A list is emitted only when both the HTTP status and the body code are
                        // 200. A null body or another HTTP status emits nothing. A body code other
                        // than 200 raises an error, which the inner onErrorResumeNext turns into
                        // an empty result.
                        if (response.body() != null && response.code() == 200){
                            if (response.body().getCode() == 200){
                                List<String> data = response.body().getData();
                                emitter.onNext(data);
                            }else{
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Throwable(""));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CallResponse> call, Throwable t) {
                        // The disposal check skips the error once this inner stream is already
                        // disposed, for example after switchMap has moved on to a newer query.
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(""));
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the suggestion subscriber, so no later result reaches showSuggestions
        // after the fragment is destroyed.
        mCompositeDisposable.clear();
    }
}
