/*
 * Builds the suggested-app list once the view exists. The name and package arrays are zipped by
 * index into SubjectDto rows, and each row is flagged installed when the package manager has a
 * launch intent for it. The rows and a click callback go to SuggestionListAdapter. The callback
 * looks the row up by position and picks launch or store page by the tap's tag.
 */
package com.it.hindisamanyagyan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.it.hindisamanyagyan.adapter.SuggestionListAdapter;
import com.it.hindisamanyagyan.dto.SubjectDto;
import com.it.hindisamanyagyan.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the suggested apps of the suggestion_names and suggestion_packages arrays. The button
 * opens an installed app, else its store page; the row opens its store page.
 */
public class Settings extends BaseFragment {
    private View rootView;
    private Toolbar toolbar;
    Context context;
    /**
     * Filled in array order, so a row's adapter position indexes this list directly in the
     * callback.
     */
    private List<SubjectDto> subjectDtoList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initToolbar();
        String[] names = getResources().getStringArray(R.array.suggestion_names);
        // Read in step with names: package i belongs to name i, so this array needs at least as
        // many entries as names.
        String[] packages = getResources().getStringArray(R.array.suggestion_packages);
        PackageManager packageManager = context.getPackageManager();
        for (int i = 0; i < names.length; i++) {
            // Every row shares the same drawable URI. Installed is decided once here, so an app
            // installed or removed later keeps its old label until the list is rebuilt.
            subjectDtoList.add(new SubjectDto(names[i], "android.resource://" + context.getPackageName() + "/drawable/more",
                    packages[i], packageManager.getLaunchIntentForPackage(packages[i]) != null));
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.suggestion_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new SuggestionListAdapter(context, subjectDtoList, onClickCallback));
    }

    private OnClickListener.OnClickCallback onClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String tag) {
            SubjectDto subjectDto = subjectDtoList.get(position);
            // Only a tap tagged "item" on an installed app launches it. Any other tag, or an app
            // without a launch intent, opens its store details page.
            if (tag.equals("item") && subjectDto.isAppInstall()) {
                startActivity(context.getPackageManager().getLaunchIntentForPackage(subjectDto.getPackageName()));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + subjectDto.getPackageName())));
            }
        }
    };

    private void initToolbar() {
        // The host must be a MainActivity, or the casts below throw ClassCastException.
        toolbar = rootView.findViewById(R.id.toolbar_content);
        ((MainActivity) getContext()).setSupportActionBar(toolbar);
        ((MainActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.settings));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow goes through the activity's Back, so an OnBackPressedListener
                // registered there handles it too.
                getActivity().onBackPressed();
            }
        });
    }
}
