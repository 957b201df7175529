/*
 * A dialog that holds a SearchView above a RecyclerView listing a SearchAdapter's items. Both
 * constructors inflate the layout, set a font on the search field and call initView. initView
 * attaches the adapter, forwards row clicks to the listener set through setOnItemClickListener,
 * and chooses how typing is handled. With no query listener given, each text change calls
 * adapter.filter; a supplied listener replaces that handling, so any filtering is then up to it.
 */
package com.welvazo.claimdibike.customview.spinner.search_spinner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;

public class SearchItemDialog<T extends BaseLookupGraph> extends Dialog {

    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;
    private SearchView mSearchView;
    private RecyclerView recyclerView;
    private SearchAdapter<T> adapter;
    /**
     * Set only by the second constructor, before initView reads it.
     */
    SearchView.OnQueryTextListener queryTextListener;

    public SearchItemDialog(Context context, SearchAdapter<T> adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        // Window features must be requested before content is set, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_item_dialog);
        mSearchView = (SearchView) findViewById(R.id.search_item);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // The SearchView's inner text field, looked up so the asset font can be applied to typed
        // text.
        TextView searchText = mSearchView.findViewById(R.id.search_src_text);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Regular.ttf");
        searchText.setTypeface(typeface);
        initView();
    }

    public SearchItemDialog(Context context, SearchAdapter<T> adapter, SearchView.OnQueryTextListener queryTextListener) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_item_dialog);
        mSearchView = (SearchView) findViewById(R.id.search_item);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        TextView searchText = mSearchView.findViewById(R.id.search_src_text);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Regular.ttf");
        searchText.setTypeface(typeface);
        // Must be stored before initView runs, since initView picks the query handling from it.
        this.queryTextListener = queryTextListener;
        initView();
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        // The dialog's listener is looked up at click time, so it can be set after construction;
        // while none is set, clicks are ignored.
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the SearchView expands it for typing, not only tapping its
                // icon.
                mSearchView.setIconified(false);
            }
        });

        if (queryTextListener == null) {
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting adds nothing, since the list is already filtered as the user
                    // types; true marks the event as handled.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    adapter.filter(newText);
                    return true;
                }
            });
        } else {
            mSearchView.setOnQueryTextListener(queryTextListener);
        }

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets the SearchView run its own default close handling.
                return false;
            }
        });
    }

}
