/*
 * Home screen that decrypts a bundled category asset, parses it into Data items and shows them in
 * a two-column grid, with a banner ad when a network is up. onViewCreated sets up the toolbar,
 * then loads the list, then builds the views, because the adapter receives the list that
 * getCategoryList builds and mAdView is found only in initialView. The More Apps entry, id 8, is
 * appended after parsing and opens a store page. Other cards start a PracticeTest in "test" or
 * "learn" mode. Online, navigation waits behind an interstitial ad; offline it happens at once,
 * and both paths keep this screen on the back stack.
 */
package com.it.hindisamanyagyan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.it.hindisamanyagyan.adapter.CategoryAdapter;
import com.it.hindisamanyagyan.dao.LocalDAO;
import com.it.hindisamanyagyan.dto.Data;
import com.it.hindisamanyagyan.utils.DialogYesNo;
import com.it.hindisamanyagyan.utils.OnDialogConfirmListener;
import com.it.hindisamanyagyan.utils.OnItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CategoryFragment extends BaseFragment {
    Context context;
    CategoryAdapter adapter;
    private RecyclerView recyclerView;
    private View rootView;
    private Toolbar toolbar;
    private TextView tvTitle;
    private List<Data> categoryList = new ArrayList<>();
    GridLayoutManager gridLayoutManager;
    /**
     * Decrypted JSON text of the category asset, kept after getCategoryList parses it.
     */
    String list = "";
    DialogYesNo dialogYesNo;
    AdView mAdView;

    /**
     * Sent to PracticeTest under the "value" key in test mode; learn mode sends an empty string.
     */
    public static String value = "testing";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.category_list, container, false);
        return rootView;
    }

    /**
     * Last text read by loadJSONFromAsset; keeps its earlier content when a read fails.
     */
    String json = null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The asset, dialog, ad and connectivity calls below all use this context, so none of them
        // can run before this line.
        context = getActivity();
        setHasOptionsMenu(true);
        initToolbar();
        // Must run before initialView: getCategoryList assigns a new list object to categoryList,
        // and the adapter keeps the object it is given.
        getCategoryList();
        initialView(view);
        // Offline, the banner view is hidden rather than left as empty space.
        if (isNetworkAvailable()) {
            bannerAd();
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads an asset in one read into a buffer sized by available(), decodes it as UTF-8, stores
     * it in json and returns it; returns null on IOException.
     */
    public String loadJSONFromAsset(String fileName) {

        try {
            InputStream is = context.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void getCategoryList() {
        LocalDAO localDAO = new LocalDAO(context);
        // If parsing throws, the catch leaves categoryList as it was, and the More Apps entry is
        // not appended.
        try {
            list = decrypt();
            Log.i(getClass().getName(), "getCategoryList list.length() : " + list.length());
            categoryList = localDAO.categoryListJsonParse(list);
            Log.i(getClass().getName(), "getCategoryList: " + categoryList.size());
            // Id 8 is the marker the click callbacks check to open the store page instead of a
            // test.
            categoryList.add(new Data(8, "More Apps"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        // The toolbar becomes the activity's action bar, so the settings menu item shows on it;
        // the cast requires the host to be MainActivity.
        toolbar = rootView.findViewById(R.id.toolbar_content);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        // The title is cleared so only tvTitle shows the app name.
        toolbar.setTitle("");
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.hindi_app_name);
    }

    private void initialView(View view) {
        mAdView = rootView.findViewById(R.id.adView);
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView = view.findViewById(R.id.category_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets three callbacks and decides which tap calls each of them.
        adapter = new CategoryAdapter(getContext(), categoryList, onClickCallbackTest, onClickCallbackLearn, onClickCallbackLayout);
        recyclerView.setAdapter(adapter);
        // This grid manager, set last, replaces the linear one, so cards lay out two per row.
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Shared by the test callback and its dialog listener. onYes reads it when the user confirms,
     * so it holds the id of the last card tapped.
     */
    String id = "";

    private OnItemClickListener.OnItemClickCallback onClickCallbackTest = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            // An out-of-range position leaves id holding the value from the previous tap.
            if (categoryList != null && categoryList.size() > position) {
                id = String.valueOf(categoryList.get(position).getId());
                Log.i(getClass().getName(), "onItemClicked: id" + id);
            }

            // The More Apps entry opens the developer page in a browser or store app instead of a
            // test.
            if (id.equals("8")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(browserIntent);
            } else {
                // A test starts only after confirmation; only onYes navigates.
                dialogYesNo = new DialogYesNo(context, getString(R.string.start),
                        getString(R.string.cancel), getString(R.string.confirm),
                        getString(R.string.are_you_sure_want_to_start_test),
                        new OnDialogConfirmListener() {
                            @Override
                            public void onYes() {
                                // Online, navigation waits until the interstitial closes or fails
                                // to load. Offline, it opens PracticeTest at once with the same
                                // arguments that bundleData builds.
                                if (isNetworkAvailable()) {
                                    showFullScreenAd(id, "test", value);
                                } else {
                                    Log.i(getClass().getName(), "onItemClicked: dialog id" + id);
                                    Fragment targetFragment = new PracticeTest();
                                    Bundle targetBundle = new Bundle();
                                    targetBundle.putString("id", id);
                                    targetBundle.putString("type", "test");
                                    targetBundle.putString("value", value);
                                    targetFragment.setArguments(targetBundle);
                                    // Replaces the container and puts CategoryFragment on the back
                                    // stack, so Back returns here.
                                    replaceFragmentWithBack(R.id.container, targetFragment, "PracticeTest", "CategoryFragment");
                                }
                            }

                            @Override
                            public void onNo() {
                                dialogYesNo.dismiss();
                            }
                        });
                dialogYesNo.show();
            }
        }
    };

    private OnItemClickListener.OnItemClickCallback onClickCallbackLearn = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            // Unlike the test callback, this one uses a local id, starts without confirmation,
            // passes an empty value and has no More Apps case.
            if (categoryList != null && categoryList.size() > position) {

                if (isNetworkAvailable()) {
                    String id = String.valueOf(categoryList.get(position).getId());
                    showFullScreenAd(id, "learn", "");
                } else {
                    String id = String.valueOf(categoryList.get(position).getId());
                    Log.i(getClass().getName(), "onItemClicked:learn id" + id);
                    Fragment targetFragment = new PracticeTest();
                    Bundle targetBundle = new Bundle();
                    targetBundle.putString("id", id);
                    targetBundle.putString("type", "learn");
                    targetBundle.putString("value", "");
                    targetFragment.setArguments(targetBundle);
                    replaceFragmentWithBack(R.id.container, targetFragment, "PracticeTest", "CategoryFragment");

                }
            }
        }
    };

    private OnItemClickListener.OnItemClickCallback onClickCallbackLayout = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            // Reacts only to the More Apps id; taps on other cards through this callback do
            // nothing.
            if (categoryList != null && categoryList.size() > position) {
                String id = String.valueOf(categoryList.get(position).getId());
                Log.i(getClass().getName(), "onItemClicked:learn id" + id);
                if (id.equals("8")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                    startActivity(browserIntent);
                }
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item swaps in Settings and keeps this screen on the back stack; other items
        // get the default handling.
        switch (item.getItemId()) {
            case R.id.menu_setting:
                replaceFragmentWithBack(R.id.container, new Settings(), "Settings", "CategoryFragment");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads Category.json as a 16-byte IV followed by AES-CBC ciphertext with PKCS5 padding, and
     * returns the plaintext. On any failure it shows a toast and returns an empty string, because
     * text is appended only after the whole stream is decrypted.
     */
    String decrypt() {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            Log.i(getClass().getName(), "START decrypt.............................................");
            InputStream fis = getActivity().getAssets().open("Category.json");

            // The key string's bytes are cut or zero-padded to exactly 16, giving an AES-128 key.
            // For example, the 11 characters from getEncryptionKey become 11 bytes plus 5 zero
            // bytes.
            byte[] secretKeyBytes = Arrays.copyOf(getEncryptionKey().getBytes(), 16);
            SecretKeySpec sks = new SecretKeySpec(secretKeyBytes, "AES");


            // the first 16 bytes of the asset hold the IV
            byte[] cipherIv = new byte[16];
            // Reading the IV first advances fis, so the CipherInputStream below sees only
            // ciphertext.
            int len = fis.read(cipherIv);
            if (len != cipherIv.length) {
                Log.i(getClass().getName(), "XX--YY--ZZ-----------------------------------------");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            IvParameterSpec ivParams = new IvParameterSpec(cipherIv);
            cipher.init(Cipher.DECRYPT_MODE, sks, ivParams);

            CipherInputStream cis = new CipherInputStream(fis, cipher);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();


            byte[] byteBuffer = new byte[4096];
            int bytesRead = 0;
            // Loops until read returns -1 at the end of the stream, copying each decrypted chunk
            // of up to 4096 bytes into bos.
            while ((bytesRead = cis.read(byteBuffer)) > 0) {
                bos.write(byteBuffer, 0, bytesRead);
            }
            byte[] decryptedBytes = bos.toByteArray();
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String text = new String(decryptedBytes);

            stringBuffer.append(text);
            bos.flush();
            fis.close();
            cis.close();

            Log.i(getClass().getName(), "END decrypt...............................................");
        } catch (Exception e) {
            Toast.makeText(context, "Error in decryption : " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * Returns true only for an active, connected network; any exception, such as one from a null
     * context, counts as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo localNetworkInfo = conMgr.getActiveNetworkInfo();
            return localNetworkInfo != null && localNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void bannerAd() {
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Shows a transparent progress loader, loads a fresh interstitial, then opens PracticeTest
     * through bundleData once the ad closes or fails to load. The loader is dismissed in both
     * cases so it does not stay over the next screen.
     */
    private void showFullScreenAd(String idData, String typeData, String valueData) {
        ProgressDialog mProgressDialog = ProgressDialog.show(context, null, null);
        // A transparent background, so only the progress_loader layout shows.
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setContentView(R.layout.progress_loader);

        //start for interstitial ad
        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        // A newly built InterstitialAd is not loaded yet, so this branch runs and an ad is
        // requested on each tap.
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the ad as soon as it arrives; navigation waits for onAdClosed.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mProgressDialog.dismiss();
                    bundleData(idData, typeData, valueData);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mProgressDialog.dismiss();
                    bundleData(idData, typeData, valueData);
                }
            });
        }
    }

    /**
     * Builds the same arguments as the offline branches: id, type ("test" or "learn") and value,
     * read by PracticeTest under these keys. The replace keeps CategoryFragment on the back stack.
     */
    private void bundleData(String id, String type, String value) {
        Log.i(getClass().getName(), "onItemClicked: dialog id" + id);
        Fragment targetFragment = new PracticeTest();
        Bundle targetBundle = new Bundle();
        targetBundle.putString("id", id);
        targetBundle.putString("type", type);
        targetBundle.putString("value", value);
        targetFragment.setArguments(targetBundle);
        replaceFragmentWithBack(R.id.container, targetFragment, "PracticeTest", "CategoryFragment");
    }
}
