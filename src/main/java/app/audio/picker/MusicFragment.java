/*
 * Shows a black list of tracks under two tabs with an adaptive banner ad, and reports close and
 * track choices to the host activity through Listener. One MusicLibrary built in onCreateView
 * backs the adapter. The tab listener reloads that library from device audio for tab 1, or from
 * the app's music folder and catalogue otherwise, and then notifies the adapter. Tab changes and
 * the close button also reset AudioListAdapter's static currentPlayingPosition to -1 and pause its
 * static player, so playback from one list does not carry over.
 */
package app.audio.picker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link Listener} interface.
 */
public class MusicFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Read from the ARG_COLUMN_COUNT argument in onCreate; a bundle that lacks that key gives 0,
     * since Bundle.getInt defaults to 0.
     */
    private int columnCount = 1;
    private Listener listener;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Converts the display width from pixels to dp for the adaptive banner, truncating: 1080 px at
     * density 2.625 gives 411 dp.
     */
    private AdSize buildAdSize() {
        final Display display = requireActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireActivity(), adWidth);
    }

    /**
     * The size is set before loadAd because an AdView needs its ad size fixed before its first
     * load request.
     */
    private void loadAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();

        final AdSize adSize = buildAdSize();

        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Attaching fails fast with a RuntimeException when the host does not implement Listener,
        // so listener is non-null from here until onDetach.
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, columnCount stays 1.
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_item_list, container, false);

        // Set the adapter
        View v = view.findViewById(R.id.list);
        // The adapter below keeps library.tracks, and both load methods clear and refill that same
        // list. Because of this, notifyDataSetChanged in the tab listener shows the new tracks
        // without building a new adapter.
        final MusicLibrary library = new MusicLibrary();

        final Context context = v.getContext();

        adContainer = view.findViewById(R.id.ad_view_container);
        adView = new AdView(requireActivity());
        adView.setAdUnitId(getString(R.string.banner_list));
        adContainer.addView(adView);
        loadAd();

        // The first tab is selected at start, so the list opens with the local music folder and
        // the catalogue entries.
        library.loadLocalTracks(0, context);
        // The view with id list must be a RecyclerView, or this cast throws.
        RecyclerView recyclerView = (RecyclerView) v;
        recyclerView.setBackgroundColor(Color.BLACK);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final AudioListAdapter adapter = new AudioListAdapter(library.tracks, listener);
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.music_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The playing position is cleared and the shared player paused before the host is
                // told to close.
                AudioListAdapter.currentPlayingPosition = -1;
                if (AudioListAdapter.player != null) {
                    AudioListAdapter.player.pause();
                }
                listener.onCloseRequested();
            }
        });

        TabLayout tabLayout = view.findViewById(R.id.tabLayoutMusic);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                System.out.println("ON TAB SELECTED " + tab.getPosition());
                int tabCount = tab.getPosition();
                AudioListAdapter.currentPlayingPosition = -1;

                // Position 1 lists device audio from MediaStore; every other position lists the
                // app's own music folder and catalogue.
                if (tabCount == 1) {
                    if (AudioListAdapter.player != null) {
                        AudioListAdapter.player.pause();
                    }

                    library.loadMediaStoreTracks(0, context);
                } else {
                    if (AudioListAdapter.player != null) {
                        AudioListAdapter.player.pause();
                    }

                    library.loadLocalTracks(0, context);
                }
                System.out.println("ON TAB AUDIO " + library.tracks.size());

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface Listener {
        void onCloseRequested();


        void onTrackSelected(MusicLibrary.Track track);

    }
}
