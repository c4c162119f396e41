/*
 * Shows the children of one media-browser node as a scrolling list, with per-row playback,
 * download and favourite actions and a drag mode for reordering favourites. The host activity,
 * cast to BrowseCallback in onAttach, supplies the MediaBrowserCompat. browseMedia subscribes to a
 * node, and subscriptionCallback.onChildrenLoaded refills MediaListAdapter. Each MediaViewHolder
 * binds its row and starts a DownloadStatusTask, which looks up the download state in the
 * background and then draws the icon and progress. Lifecycle order matters: onAttach sets
 * callback, onCreateView builds the views and touch helper, onStart loads the list and registers
 * the receivers and EventBus, and onStop undoes that work. The field mediaId holds the real list
 * currently subscribed.
 */
package org.elmeno.mhradio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.elmeno.mhradio.DownloadCompleteReceiver;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.data.EmptyModel;
import org.elmeno.mhradio.data.StringHolder;
import org.elmeno.mhradio.ui.touch.ItemTouchAdapter;
import org.elmeno.mhradio.ui.touch.ItemTouchCallback;
import org.elmeno.mhradio.ui.touch.ItemTouchViewHolder;
import org.elmeno.mhradio.util.AppPreferences;
import org.elmeno.mhradio.util.BitmapHelper;
import org.elmeno.mhradio.util.DownloadHelper;
import org.elmeno.mhradio.util.Logger;
import org.elmeno.mhradio.util.MediaIdUtils;
import org.elmeno.mhradio.util.MusicFileManager;
import org.elmeno.mhradio.util.NetworkUtil;

public class BrowseFragment extends Fragment 
		implements SwipeRefreshLayout.OnRefreshListener
{

    private static final String TAG = Logger.getTag(BrowseFragment.class);

    private MediaListAdapter adapter;
    /**
     * Handed unchanged to every DownloadStatusTask; rows use it for byte progress only when it is
     * an ArrayList and downloadProgressEnabled is set.
     */
    private List<DownloadHelper.DownloadInfo> downloadStatuses;
    private TextView errorMessage;
    private View errorView;
    private TextView noChildrenMessage;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The hosting activity, set in onAttach and nulled in onDetach; it provides the media browser,
     * progress indicator and empty-message handling.
     */
    private BrowseCallback callback;
    /**
     * The last real list passed to browseMedia, never the refresh pseudo-id; resubscribe and
     * onStop act on it, while getMediaId reads the arguments instead.
     */
    private String mediaId;

    /**
     * Created on the first registration and reused by later onStart calls.
     */
    private DownloadCompleteReceiver downloadReceiver;

    /**
     * Replaced on every setItemTouchUnlocked call, so startDragIfUnlocked always drives the most
     * recently attached helper.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * Only empties the rows and redraws; nothing is fetched until the next subscription result
     * arrives.
     */
    public void reloadAdapter()
    {
        adapter.clearItems();
        adapter.notifyDataSetChanged();
    }

	/**
	 * Built in onCreateView around the adapter, so setItemTouchUnlocked can only be called after
	 * the view exists.
	 */
	private ItemTouchCallback touchCallback;

	// 为true时列表条目可以拖动排序
	private boolean itemTouchUnlocked = false;

    /**
     * Registered at field initialisation, because registerForActivityResult must be called before
     * the fragment is created; the permission dialogs launch it.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> onPermissionResult(granted));

    /**
     * Only reports the outcome in a toast; the download or delete that needed the permission is
     * not retried, so the user has to pick the menu entry again.
     */
    private void onPermissionResult(Boolean granted)
    {
		if (granted) {
			Logger.debug(TAG, "onGranted: Write Storage");
			String message = String.format(Locale.getDefault(), getString(R.string.message_granted), "android.permission.WRITE_EXTERNAL_STORAGE");
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		} else {
			Logger.debug(TAG, "onDenied: Write Storage");
			String message = String.format(Locale.getDefault(), getString(R.string.message_denied), "android.permission.WRITE_EXTERNAL_STORAGE");
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
    }


	boolean isAdapterEmpty()
	{
		return adapter.getItemCount() == 0;
	}

	boolean isItemTouchUnlocked()
	{
		return itemTouchUnlocked;
	}

	/**
	 * Subscribing to the "__REFRESH__" pseudo-id makes onChildrenLoaded reload the real list; the
	 * spinner is cleared after a fixed second, whether or not loading has finished.
	 */
	@Override
    public void onRefresh()
    {
		browseMedia("__REFRESH__");
        new Handler().postDelayed(() ->stopRefreshing(), 1000);
    }

    private void stopRefreshing()
    {
        swipeRefreshLayout.setRefreshing(false);
    }
    
    /**
     * Once enabled it is never switched off here; while it is set, rows bind byte progress and
     * onChildrenLoaded reports the row count through setCurrentPosition.
     */
    private boolean downloadProgressEnabled = false;

    /**
     * Stored by reference, so rows see the list's contents at the moment they bind.
     */
    void setDownloadStatuses(List<DownloadHelper.DownloadInfo> statuses)
    {
        downloadStatuses = statuses;
    }

    void enableDownloadProgress()
    {
        downloadProgressEnabled = true;
    }

    /**
     * Delivered only between the EventBus registration in onStart and the unregistration in
     * onStop; it performs the load that onStart skips while the browser is not yet connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyModel event)
    {
        Logger.verbose(TAG, "Recived OnConnectedEvent ");
        reloadCurrentMedia();
    }

    /**
     * The event text is the downloaded item's name, shown ahead of the completion string;
     * resubscribe reloads the list, so every row queries its download state again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringHolder event)
    {
        Logger.verbose(TAG, "Recived OnDownloadCompleteEvent: ", event.getText());
        String message = event.getText() + " " + getString(R.string.download_complete);
        Snackbar.make(recyclerView, message, Snackbar.LENGTH_SHORT).show();
        resubscribe();
    }
    
    /**
     * The hosting activity must implement this; otherwise the cast in onAttach throws.
     */
    public interface BrowseCallback extends MediaBrowserProvider
    {
        void setProgressVisibility(int visibility);
        
        void setCurrentPosition(int position);

        void onItemSelected(MediaBrowserCompat.MediaItem item);

        void showEmptyMessage(String mediaId, TextView messageView, boolean empty);
        
        boolean isLoading();

    }

    /**
     * Owns the row list; ItemTouchCallback forwards drag and swipe results to onItemMove and
     * onItemDismiss, and saveFavorites persists the resulting order.
     */
    private class MediaListAdapter extends RecyclerView.Adapter<MediaViewHolder> implements ItemTouchAdapter
    {
        private final ArrayList<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        /**
         * Always startDragIfUnlocked, passed in from onCreateView.
         */
        private final PlaybackIconHelper.ViewHolderClickListener touchListener;
        
        MediaListAdapter(PlaybackIconHelper.ViewHolderClickListener listener)
        {
			touchListener = listener;
        }

		/**
		 * Reacting on ACTION_DOWN of the menu button starts a drag as soon as the handle is
		 * pressed, with no long press; returning false lets the normal click handling still run.
		 */
		private boolean onTouch(MediaViewHolder holder, View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchListener.onViewHolderClick(holder);
			}

			return false;
		}

		public void addItem(MediaBrowserCompat.MediaItem item)
        {
            items.add(item);
        }

        void clearItems()
        {
            items.clear();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(MediaViewHolder holder, int position)
        {
            // The touch listener is set again on every bind because holders are recycled across
            // positions.
            holder.bind(items.get(position), position);
            // 通知外部已点击
            holder.menuButton.setOnTouchListener((v, event)->onTouch(holder, v, event));
        }

        @Override
        public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.media_list_item, parent, false);
            return new MediaViewHolder(view);
        }

		// 按当前顺序保存收藏列表
		void saveFavorites()
	    {
			FragmentActivity activity = getActivity();
			if(activity == null) {
				return;
			}

			// A set keeps no order, so each name carries a zero-padded three-digit index prefix;
			// for example, the third saved item with id part "abc" becomes "002abc". Items without
			// a media id are skipped and do not use up an index.
			Set<String> names = new HashSet<>();
			int index = 0;
			for (MediaBrowserCompat.MediaItem item: items) {
				if(item.getMediaId() != null)  {
					String idx = String.format(Locale.getDefault(),"%03d", index);
					String mediaId = MediaIdUtils.getMediaIdPart(item.getMediaId());
					Logger.verbose(TAG, "saveDataSetChanged: ", idx + mediaId);
					names.add(idx + mediaId);
					++index;
				}
			}
			// The preference is written before the SAVE_FAVORITE action reaches the session, and
			// reloadCurrentMedia then subscribes again to show the saved order.
			AppPreferences.getInstance(activity).setSavedNames(names);
			MediaControllerCompat.getMediaController(activity)
						.getTransportControls().sendCustomAction("org.elmeno.mhradio.SAVE_FAVORITE", null);
			reloadCurrentMedia();
		}

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public void onItemDismiss(int position)
        {
    		items.remove(position);
			notifyItemRemoved(position);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition)
        {
    		Logger.error(TAG, fromPosition, ",", toPosition);
			Logger.error(TAG, items);
			MediaBrowserCompat.MediaItem item = items.remove(fromPosition);
			Logger.error(TAG, items);
			items.add(toPosition, item);
			Logger.error(TAG, items);
			notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Besides its views, each holder carries the download state and id that DownloadStatusTask
     * writes from a background thread; the menu reads them to choose its labels and actions.
     */
    private class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchViewHolder
    {

        private final View itemView;
        private final ImageView playEqIcon;
        private final TextView titleText;
        private final TextView descriptionText;
        private final TextView durationText;
        private final ImageView menuButton;
        private final ImageView downloadStatusIcon;
        private final ProgressBar progressBar;

        private MediaBrowserCompat.MediaItem mediaItem;

        // 为null时下次绑定必定更新播放图标
        private Integer playingState = -1;

        /**
         * One of DownloadManager's STATUS_* values, or 0 when unknown or nothing is downloaded;
         * reset to 0 on each playable bind and after a successful delete.
         */
        private int downloadState;
        /**
         * Zero when not known; set by DownloadStatusTask only for running downloads, or by
         * startDownload, and removeDownload falls back to the URI when it is zero.
         */
        private long downloadId;

        /**
         * Both the row view and the menu button report to this holder's onClick, which tells them
         * apart by view id.
         */
        MediaViewHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.item);
            playEqIcon = itemView.findViewById(R.id.play_eq);
            titleText = itemView.findViewById(R.id.title);
            descriptionText = itemView.findViewById(R.id.description);
            durationText = itemView.findViewById(R.id.duration);
            menuButton = itemView.findViewById(R.id.menu);
            downloadStatusIcon = itemView.findViewById(R.id.downloadStatus);
            progressBar = itemView.findViewById(R.id.progressBarProgress);

            if (this.itemView != null) {
                this.itemView.setOnClickListener(this);
            }
            if (menuButton != null) {
                menuButton.setOnClickListener(this);
				menuButton.setClickable(true);
            }
        }

        /**
         * Sets the title and subtitle, then either the reorder look or the playback icon, menu,
         * favourite mark and an asynchronous download-status lookup; the position is used only for
         * the reorder number.
         */
        private void bind(MediaBrowserCompat.MediaItem item, int position)
        {
            mediaItem = item;
			// The tint colours are static and filled on the first bind that finds them missing.
			if(PlaybackIconHelper.notPlayingTint == null || PlaybackIconHelper.playingTint == null) {
				PlaybackIconHelper.initTintColors(BrowseFragment.this.requireContext());
			}
            
            MediaDescriptionCompat description = mediaItem.getDescription();
            String titleString = (String) description.getTitle();
            if (titleString != null) {
                // Titles containing numeric character references such as "&#" are rendered as HTML
                // so the entities show as characters.
                if (titleString.contains("&#")) {
                    titleText.setText(Html.fromHtml(titleString));
                } else {
                    titleText.setText(titleString);
                }
            }
            // 下载中时描述和时长栏用于显示下载进度
            if(downloadState != DownloadManager.STATUS_RUNNING) {
                // The subtitle is split on a separator character: the first part goes to the
                // description and the second, if present, to the duration.
                String descriptionString = (String) description.getSubtitle();
                if (descriptionString != null) {
                    String[] strings = descriptionString.split("\uff0c");
                    descriptionText.setText(strings[0]);
                    if (strings.length > 1) {
                        durationText.setText(strings[1]);
                    }
                }
            }

            // In reorder mode the row shows its list index as an icon and a reorder handle in
            // place of the menu; setting playingState to null makes the next normal bind redraw
            // the playback icon.
            if(itemTouchUnlocked) {
                // 排序模式下显示条目序号
                BitmapDrawable bitmapDrawable = new BitmapDrawable(BrowseFragment.this.getResources(), BitmapHelper.createTextIcon(
                        String.valueOf(position), 50, Color.WHITE,
                        BrowseFragment.this.getResources().getColor(R.color.colorAccent), 0, 0));
                playEqIcon.setImageDrawable(bitmapDrawable);
                playEqIcon.setVisibility(View.VISIBLE);
                menuButton.setImageResource(R.drawable.ic_reorder_black_24dp);
                // 显示Menu Button以备相应点击事件处理
                menuButton.setVisibility(View.VISIBLE);

                playingState = null;
            }
            else {
                // The icon is redrawn only when the state differs from the one last applied to
                // this holder.
                int playbackState = PlaybackIconHelper.getItemPlaybackState(BrowseFragment.this.getActivity(), mediaItem);
                // 避免重复更新
                if (playingState == null || playingState != playbackState) {
					Drawable itemDrawable = PlaybackIconHelper.getPlaybackIcon(BrowseFragment.this.getActivity(), playbackState);
					if (itemDrawable != null) {
						playEqIcon.setImageDrawable(itemDrawable);
						playEqIcon.setVisibility(View.VISIBLE);
					} else {
						playEqIcon.setVisibility(View.GONE);
					}
					playingState = playbackState;
				}

                // Only playable items get the menu and the download lookup; browsable folders hide
                // the menu.
                if (mediaItem.isPlayable()) {
					menuButton.setImageResource(R.drawable.ic_more_vert_black_24dp);
					// 显示Menu Button以备相应点击事件处理
					menuButton.setVisibility(View.VISIBLE);

					MediaDescriptionCompat itemDescription = mediaItem.getDescription();
					Bundle extras = itemDescription.getExtras();
					// The BT_FOLDER_TYPE_TITLES extra marks a favourite here; showItemMenu uses
					// the same test to label the entry "unfavorite".
					if (extras != null && extras.getLong(MediaDescriptionCompat.EXTRA_BT_FOLDER_TYPE)
							== MediaDescriptionCompat.BT_FOLDER_TYPE_TITLES) {
						descriptionText.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_favorite_green_18dp, 0, 0, 0);
					} else {
						descriptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}

					FragmentActivity activity = BrowseFragment.this.getActivity();
					if(activity != null) {
						// Clears any state left from the holder's previous item, so until the task
						// finishes the menu treats the row as not downloaded. The task reads its
						// arguments by position: holder, activity, animation, progress flag,
						// status list.
						downloadState = 0;
						AnimationDrawable downloadIcon = (AnimationDrawable) ContextCompat.getDrawable(activity,
								R.drawable.ic_file_download);
                        new DownloadStatusTask().execute(this, activity, downloadIcon, downloadProgressEnabled,
                                downloadStatuses);
                    }
                }
				else {
					menuButton.setVisibility(View.GONE);
				}
			}
        }

        /**
         * Always returns true, so every popup selection counts as handled.
         */
        private boolean onMenuItemSelected(FragmentActivity activity, MenuItem item)
        {
            int menuItem = item.getItemId();
            if(menuItem == R.id.item_player) {
                // The state is read before playFromMediaId; if nothing was playing, the new item
                // is paused at once, so opening the player does not start audio. SINGLE_TOP reuses
                // a player activity already on top.
                PlaybackStateCompat currentState =
                        MediaControllerCompat.getMediaController(BrowseFragment.this.getActivity()).getPlaybackState();
                MediaControllerCompat.getMediaController(BrowseFragment.this.getActivity())
                        .getTransportControls().playFromMediaId(mediaItem.getMediaId(), null);
                if (currentState.getState() != PlaybackStateCompat.STATE_PLAYING) {
                    MediaControllerCompat.getMediaController(BrowseFragment.this.getActivity())
                            .getTransportControls().pause();
                }
                Intent intent = new Intent(BrowseFragment.this.getActivity(),
                        FullScreenPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("org.elmeno.mhradio.CURRENT_MEDIA_DESCRIPTION", mediaItem.getDescription());
                BrowseFragment.this.startActivity(intent);
            }
            else if(menuItem == R.id.item_download) {
                switch (downloadState) {
                    // Any state not listed here, including 0 after a delete or before the status
                    // lookup finishes, starts a new download; a running, paused or pending one
                    // offers to cancel.
                    default:
                    case DownloadManager.STATUS_FAILED:
                        startDownload(activity);
                        break;
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_RUNNING: {
                        String title = getString(R.string.app_title);
                        String message = getString(R.string.cancel_doanload_detail);
                        showCancelDownloadDialog(activity, title, message);
                        break;
                    }
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        // 低于Android Q时删除文件需要写存储权限
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            if(ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                                    != PackageManager.PERMISSION_GRANTED) {
                                showPermissionDialog(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                                break;
                            }
                        }
                        String title = getString(R.string.app_title);
                        String message = getString(R.string.delete_doanloaded_detail);
                        showDeleteDialog(activity, title, message);
                        break;
                    }
                }
            }
            else if(menuItem == R.id.item_favorite) {
                // The session receives the media id and decides whether to add or remove; the
                // reload shows the new favourite mark.
                Bundle extras = new Bundle();
                extras.putString("org.elmeno.mhradio.MEDIAID", mediaItem.getMediaId());
                MediaControllerCompat.getMediaController(BrowseFragment.this.getActivity())
                        .getTransportControls().sendCustomAction("org.elmeno.mhradio.FAVORITE", extras);
                reloadCurrentMedia();
            }

            return true;
        }

        /**
         * The dialog and button arguments are ignored; confirming simply cancels this row's
         * download.
         */
        private void onCancelConfirmed(Activity activity, DialogInterface dialog, int which)
        {
            removeDownload(activity);
        }

        private void onDeleteConfirmed(Activity activity, DialogInterface dialog, int which)
        {
            deleteDownloaded(activity);
        }

        private void onPermissionConfirmed(String permission, DialogInterface dialog, int which)
        {
            permissionLauncher.launch(permission);
        }

        /**
         * Uses the known download id when there is one and otherwise matches by URI; one second
         * later resubscribe reloads the list, so the rows query their state again.
         */
        private void removeDownload(Activity activity)
        {
			if(downloadId != 0) {
				DownloadHelper.getInstance(activity).removeDownload(downloadId);
			}
			else {
				Uri uri = mediaItem.getDescription().getMediaUri();
				if (uri == null || uri.toString().isEmpty()) {
					Logger.error(TAG, "no right uri");
					return;
				}
				DownloadHelper.getInstance(activity).removeDownloadByUri(uri);
			}
            new Handler().postDelayed(BrowseFragment.this::resubscribe,  1000);
        }

        /**
         * The file is found by the last segment of the media URI, for example "ep12.mp3" from
         * ".../show/ep12.mp3". A Request result returns with no message or reload; Success resets
         * downloadState so the menu offers download again; any other result shows the failure
         * text.
         */
        private void deleteDownloaded(Activity activity)
        {
            Uri uri = mediaItem.getDescription().getMediaUri();
            if (uri == null || uri.toString().isEmpty()) {
                Logger.error(TAG, "no right uri");
                return;
            }
            // 必须拿到名字否则没法删除
            String name = uri.getLastPathSegment();

            if(name != null) {
                MusicFileManager.Result result = MusicFileManager.deleteAudio(activity, name);
                Logger.verbose(TAG, "delete " + name + " " + result);
                if(result == MusicFileManager.Result.Request) {
                    return;
                }

                int resourceID;
                if(result == MusicFileManager.Result.Success) {
                    resourceID = R.string.delete_doanloaded_success;
                    downloadState = 0;
                }
                else {
                    resourceID = R.string.delete_doanloaded_fail;
                }
                String title = getString(resourceID);
                Snackbar.make(recyclerView, title, Snackbar.LENGTH_SHORT).show();
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        resubscribe();
                    }
                };
                mainHandler.postDelayed(runnable, 3000);
            }
        }

        /**
         * Checks the read permission, mounted external storage and a usable URI in that order,
         * stopping at the first failure; then it shows the file name and queues the download off
         * the main thread.
         */
        private void startDownload(final Activity activity)
        {
            int check = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
            if (check != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(activity, "android.permission.READ_EXTERNAL_STORAGE");
                return;
            }

            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Logger.error(TAG, "no media");
                return;
            }

            final Uri uri = mediaItem.getDescription().getMediaUri();
            if (uri == null || uri.toString().isEmpty()) {
                Logger.error(TAG, "no right uri");
                return;
            }

            Logger.verbose(TAG, "download uri: ", uri.toString());
            String action = String.format(getString(R.string.audio_download), uri.getLastPathSegment());
            Snackbar.make(recyclerView, action, Snackbar.LENGTH_SHORT).show();

                // 在子线程中加入下载队列，完成后回到UI线程更新
                new Thread() {
                    @Override
                    public void run()
                    {
                        // The id is written on the worker thread and read in the posted UI
                        // runnable afterwards; -1 means queueing failed, and any other value
                        // triggers a reload to show the new state.
                        downloadId = DownloadHelper.getInstance(activity).startDownload(uri);
						BrowseFragment.this.getActivity().runOnUiThread(() ->
						{
							if (downloadId == -1) {
								Snackbar.make(recyclerView, R.string.failed_to_add_to_download_queue,
										Snackbar.LENGTH_SHORT).show();
							}
							else {
								resubscribe();
							}
						});
                    }
                }.start();
        }

        /**
         * Each of these dialogs ignores touches outside it; OK runs the row action and Cancel only
         * closes.
         */
        void showCancelDownloadDialog(Activity activity, String title, String message)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getString(android.R.string.ok),
                    (dialog, which) -> onCancelConfirmed(activity, dialog, which));
            builder.setNegativeButton(getString(android.R.string.cancel), null).show()
                    .setCanceledOnTouchOutside(false);
        }

        void showDeleteDialog(Activity activity, String title, String message)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> onDeleteConfirmed(activity, dialog, which));
            builder.setNegativeButton(getString(android.R.string.cancel), null).show()
                    .setCanceledOnTouchOutside(false);
        }

        void showPermissionDialog(Activity activity, String permission)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String title = getString(R.string.app_title);
            builder.setTitle(title);
            builder.setMessage(R.string.message_need_permission);
            builder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> onPermissionConfirmed(permission, dialog, which));
            builder.setNegativeButton(getString(android.R.string.cancel), null).show()
                    .setCanceledOnTouchOutside(false);
        }

        /**
         * A row click in reorder mode does nothing. Otherwise the error view is recomputed from
         * connectivity and player state before the host is told of the selection.
         */
        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            if (id == R.id.item) {
            	// 在解锁状态下点击不响应任何事件
            	if(!itemTouchUnlocked) {
					checkUserVisibleErrors(false);
					callback.onItemSelected(mediaItem);
				}
            }
            else if (id == R.id.menu) {
                showItemMenu();
            }
        }

        /**
         * The labels reflect the holder's state when the menu opens, so a status lookup that is
         * still running leaves the download entry reading "download".
         */
        private void showItemMenu()
        {
        	FragmentActivity activity = BrowseFragment.this.getActivity();
        	if(activity == null) {
        		return;
			}
			PopupMenu popupMenu = new PopupMenu(activity, menuButton);
			Menu menu = popupMenu.getMenu();
			MenuInflater popupInflater = popupMenu.getMenuInflater();
			popupInflater.inflate(R.menu.item, menu);

			MenuItem favoriteItem = menu.findItem(R.id.item_favorite);
			if (favoriteItem != null) {
				MediaDescriptionCompat description = mediaItem.getDescription();
				Bundle extras = description.getExtras();
				if (extras != null && extras.getLong(MediaDescriptionCompat.EXTRA_BT_FOLDER_TYPE)
						== MediaDescriptionCompat.BT_FOLDER_TYPE_TITLES) {
					favoriteItem.setTitle(R.string.unfavorite);
				}
			}

			MenuItem downloadItem = menu.findItem(R.id.item_download);
			if (downloadItem != null) {
				String menuText;
				// These labels mirror the action switch in onMenuItemSelected: a failed, unknown
				// or zero state offers download, a finished one offers delete, and running, paused
				// or pending ones offer cancel with a suffix.
				switch (downloadState) {
					default:
					case DownloadManager.STATUS_FAILED:
						menuText = getString(R.string.download);
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						menuText = getString(R.string.delete_doanloaded);
						break;
					case DownloadManager.STATUS_RUNNING:
						menuText = getString(R.string.cancel_download);
						break;
					case DownloadManager.STATUS_PAUSED:
						menuText = getString(R.string.cancel_download) + getString(R.string.download_paused);
						break;
					case DownloadManager.STATUS_PENDING:
						menuText = getString(R.string.cancel_download) + getString(R.string.download_pending);
						break;
				}
				downloadItem.setTitle(menuText);
			}

			popupMenu.setOnMenuItemClickListener(item->onMenuItemSelected(activity, item));
			popupMenu.show();
        }

        /**
         * Called when a drag or swipe ends; on API 23 and above the colour is resolved against the
         * activity theme, so it is skipped while the fragment has no activity.
         */
        @Override
        public void onItemClear()
        {
        	Logger.verbose(TAG, "onItemClear");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if(BrowseFragment.this.getActivity() != null) {
					itemView.setBackgroundColor(BrowseFragment.this.getResources()
							.getColor(R.color.item_background, BrowseFragment.this.getActivity().getTheme()));
				}
			}
			else {
				itemView.setBackgroundColor(BrowseFragment.this.getResources().getColor(R.color.item_background));
			}
        }

        @Override
        public void onItemSelected()
        {
			Logger.verbose(TAG, "onItemSelected");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if(BrowseFragment.this.getActivity() != null) {
					itemView.setBackgroundColor(BrowseFragment.this.getResources()
							.getColor(R.color.item_selected_background, BrowseFragment.this.getActivity().getTheme()));
				}
			}
			else {
				itemView.setBackgroundColor(BrowseFragment.this.getResources().getColor(R.color.item_selected_background));
			}
        }
    }

    /**
     * Switches drag and swipe on or off and attaches a new helper. Locking persists the current
     * order through saveFavorites, and the full rebind swaps between the index icons and the
     * normal playback icons.
     */
    void setItemTouchUnlocked(boolean unlocked)
    {
		Logger.verbose(TAG, "setItemTouchUnlocked: ", unlocked);
		itemTouchUnlocked = unlocked;
		touchCallback.setDragEnabled(unlocked);
		touchCallback.setSwipeEnabled(unlocked);
		itemTouchHelper = new ItemTouchHelper(touchCallback);
		itemTouchHelper.attachToRecyclerView(recyclerView);
		if(!unlocked) {
			adapter.saveFavorites();
		}
		adapter.notifyDataSetChanged();
	}

    /**
     * Kept in the arguments, so getMediaId and reloadCurrentMedia still find it after the fragment
     * is recreated.
     */
    public void setMediaId(String mediaId) {
        Bundle args = new Bundle(1);
        args.putString("media_id", mediaId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState)
    {
        Logger.verbose(TAG, "fragment.onCreateView");

		View rootView = inflater.inflate(R.layout.fragment_list, container, false);
		
        errorView = rootView.findViewById(R.id.playback_error);
        errorMessage = errorView.findViewById(R.id.error_message);
        noChildrenMessage = rootView.findViewById(R.id.no_children_message);

        // The adapter's listener starts a drag only in reorder mode.
        adapter = new MediaListAdapter((viewHolder)->startDragIfUnlocked(viewHolder));

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A grid with one span lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 1));

        FragmentActivity activity = getActivity();
        if(activity != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapter);
        }

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // The spinner scales in as it travels from the top edge to 100 pixels down.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);

		// The helper starts with the current lock flag, so reorder mode survives a rebuilt view.
		touchCallback = new ItemTouchCallback(adapter);
		touchCallback.setDragEnabled(itemTouchUnlocked);
		touchCallback.setSwipeEnabled(itemTouchUnlocked);

		itemTouchHelper = new ItemTouchHelper(touchCallback);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		return rootView;
    }

    private void startDragIfUnlocked(RecyclerView.ViewHolder viewHolder)
	{
		if(itemTouchUnlocked) {
			itemTouchHelper.startDrag(viewHolder);
		}
	}

    /**
     * Throws if the host does not implement BrowseCallback.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        callback = (BrowseCallback) context;    
    }

    void notifyDataChanged()
    {
        Logger.verbose(TAG, "notifyDataSetChanged");
        adapter.notifyDataSetChanged();
    }

    /**
     * Null when setMediaId was never called.
     */
    public String getMediaId() {
    	Bundle args = getArguments();
		return args != null ? args.getString("media_id") : null;
	}

    /**
     * One instance serves every subscription, so unsubscribe and subscribe calls pair by media id.
     * An empty favourites, downloaded or downloading list is not treated as an error; for example,
     * zero children under "__BY_DOWNLOADED__" gives isEmpty false, yet showEmptyMessage still
     * receives true.
     */
    private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback()
            {
                @Override
                public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children)
                {
					try {
                        Logger.verbose(TAG, "fragment onChildrenLoaded, parentId=" + parentId + "  count=" + children.size());

                        // 收藏、已下载和下载中列表为空时不作为错误显示
                        boolean isEmpty =
                                !"__BY_FAVORITE__".equals(parentId)
                                        && !parentId.contains("__BY_DOWNLOADED__")
										&& !parentId.contains("__BY_DOWNLOADING__")
                                && children.isEmpty();
						checkUserVisibleErrors(isEmpty);

                        // 刷新结果只用于触发重新加载当前列表
                        if("__REFRESH__".equals(parentId)) {
                            reloadCurrentMedia();
                            return;
                        }

                        // The rows are replaced wholesale, so any unsaved reorder is lost when a
                        // new result arrives.
                        adapter.clearItems();
                        for (MediaBrowserCompat.MediaItem item : children) {
							adapter.addItem(item);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Throwable t) {
                        Logger.error(TAG, "Error on children loaded", t);
                    }
                    // Reached after the try block even when it threw; the refresh case returns
                    // before this point, and the reload it starts hides the progress later.
                    callback.showEmptyMessage(parentId, noChildrenMessage, children.isEmpty());
					callback.setProgressVisibility(View.GONE);
					if(downloadProgressEnabled) {
						callback.setCurrentPosition(adapter.getItemCount());
					}
                }

				// Any subscription failure forces the error view and hides the progress indicator.
				@Override
				public void onError(String id)
				{
					Logger.error(TAG, "browse fragment subscription onError, id=" + id);
					Toast.makeText(BrowseFragment.this.getActivity(),
							R.string.error_loading_media, Toast.LENGTH_LONG).show();
					checkUserVisibleErrors(true);
					callback.setProgressVisibility(View.GONE);
				}
			};
	
    /**
     * Precedence is offline first, then a player error that has a message, then forceError. For
     * example, online with the player in STATE_ERROR and forceError true shows the player's
     * message. When no error applies, the view is hidden and its text is left as it was.
     */
    private void checkUserVisibleErrors(boolean forceError)
    {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			Logger.error(TAG, "activity is null");
			return;
		}

		boolean showError = forceError;
		boolean isOnline = NetworkUtil.isOnline(activity);
		if (!isOnline) {
			errorMessage.setText(R.string.error_no_connection);
			showError = true;
		} else {
			MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
			if (controller != null && controller.getMetadata() != null && controller.getPlaybackState() != null
				&& controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_ERROR
				&& controller.getPlaybackState().getErrorMessage() != null) {
				errorMessage.setText(controller.getPlaybackState().getErrorMessage());
				showError = true;
			} else if (forceError) {
				errorMessage.setText(R.string.error_loading_media);
				showError = true;
			} 
		}

        errorView.setVisibility(showError ? View.VISIBLE : View.GONE);
		Logger.verbose(TAG, "checkForUserVisibleErrors. forceError=",  forceError, " showError=", showError, " isOnline=", NetworkUtil.isOnline(activity));
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        callback = null;
    }

    /**
     * The REFRESH custom action goes to the session first; then the current list is unsubscribed
     * and subscribed again so its children are delivered anew.
     */
    public void resubscribe() {
        Activity activity = getActivity();
        if(activity != null) {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            controller.getTransportControls().sendCustomAction("org.elmeno.mhradio.REFRESH", null);
        }
        // A delayed call may arrive after onDetach has dropped the callback.
        if (callback != null) {
            callback.getMediaBrowser().unsubscribe(mediaId);
            callback.getMediaBrowser().subscribe(mediaId, subscriptionCallback);
        }
    }

    public void reloadCurrentMedia()
    {
        browseMedia(getMediaId());
    }

    /**
     * Returns if the fragment is detached. Unsubscribing before subscribing makes the browser
     * deliver children again even for the same id, and the progress indicator appears after a
     * second if the list is still empty. The controller callback is registered here, so playback
     * changes reach the rows.
     */
    public void browseMedia(String mediaId)
    {
        if (isDetached()) {
            return;
        }

		// A refresh request leaves this.mediaId on the real list, so resubscribe and the
		// unsubscribe in onStop still target that list and not "__REFRESH__".
		if(!mediaId.equals("__REFRESH__")) {
			this.mediaId = mediaId;
		}

		new Handler().postDelayed(() -> showProgressIfEmpty(), 1_000);

	    callback.getMediaBrowser().unsubscribe(mediaId);
	    callback.getMediaBrowser().subscribe(mediaId, subscriptionCallback);

	    Activity activity = getActivity();
	    MediaControllerCompat controller = null;
	    if(activity != null) {
	        controller = MediaControllerCompat.getMediaController(activity);
	    }
	    if(controller != null) {
	        controller.registerCallback(controllerCallback);
	    }
	}

    /**
     * Both handlers rebind every row, because the playing icon of any row may change.
     */
    private final MediaControllerCompat.Callback controllerCallback =
        new MediaControllerCompat.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata)
            {
                super.onMetadataChanged(metadata);
                if (metadata == null) {
                    return;
                }
                Logger.verbose(TAG, "Received metadata change to media ",
                        metadata.getDescription().getMediaId());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state)
            {
                super.onPlaybackStateChanged(state);

                Logger.verbose(TAG, "Received state change: ", state);
                checkUserVisibleErrors(false);
                adapter.notifyDataSetChanged();
            }
        };
        
    /**
     * Progress is shown only when the list is empty and the host is not already loading; the host
     * check guards delayed calls that run after onDetach.
     */
    private void showProgressIfEmpty()
    {
	    if((adapter == null || adapter.items.isEmpty()) && callback != null && !callback.isLoading()) {
	        callback.setProgressVisibility(View.VISIBLE);
	    }
    }

    /**
     * Registers or unregisters the completion receiver for DownloadManager's completion broadcast;
     * it is called with true from onStart and with false from onStop, so the calls stay paired.
     */
    private void registerDownloadReceiver(boolean doRegister)
	{
		Activity activity = getActivity();
		if(activity != null) {
			if (doRegister) {
				if (downloadReceiver == null) {
					downloadReceiver = new DownloadCompleteReceiver();
				}
				activity.registerReceiver(downloadReceiver,
						new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			} else if (downloadReceiver != null) {
				activity.unregisterReceiver(downloadReceiver);
			}
		}
	}

	/**
	 * Expects callback to be set, which onAttach does before start. Receivers and EventBus are
	 * registered only while an activity is present, mirroring the guarded unregistration in
	 * onStop.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		
		MediaBrowserCompat browserCompat = callback.getMediaBrowser();
        Logger.verbose(TAG, "fragment.onStart, mediaId=", mediaId,
                "  onConnected=" + browserCompat.isConnected());
        // When isConnected() is false the load is left to the OnConnectedEvent handler, which also calls
        // reloadCurrentMedia.
        if (browserCompat.isConnected()) {
            reloadCurrentMedia();
        }
    
        Activity activity = getActivity();
        if(activity != null) {
            activity.registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            EventBus.getDefault().register(this);

            registerDownloadReceiver(true);
        }
	}

	/**
	 * Unsubscribes only the list held in mediaId, since refresh requests never replace it.
	 */
	@Override
	public void onStop()
	{
		super.onStop();

		MediaBrowserCompat browserCompat = callback.getMediaBrowser();
        if (browserCompat != null && browserCompat.isConnected()) {
        	if (mediaId != null) {
                browserCompat.unsubscribe(mediaId);
            }
        }

        Activity activity = getActivity();
        if(activity != null) {
        	MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
			if(controller != null) {
				controller.unregisterCallback(controllerCallback);
			}
            activity.unregisterReceiver(connectivityReceiver);

            // Undoes the EventBus registration made in onStart.
            EventBus.getDefault().unregister(this);

            registerDownloadReceiver(false);
        }
	}

	/**
	 * lastOnline starts false, so the first report while online counts as a change and rebinds the
	 * rows.
	 */
	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		private boolean lastOnline = false;
		@Override
		public void onReceive(Context context, Intent intent) {
			// Nothing has been browsed yet, so there is no list whose error state needs updating.
			if(mediaId == null) {
				return;
			}
			
			boolean isOnline = NetworkUtil.isOnline(context);
			if (isOnline != lastOnline) {
				lastOnline = isOnline;
				checkUserVisibleErrors(false);
				if (isOnline) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	// 在后台查询条目的下载状态，再更新下载图标和进度
	private static class DownloadStatusTask extends AsyncTask<Object, Void, MediaViewHolder> {
		/**
		 * Set from the fifth argument only when it is an ArrayList, otherwise left null, which
		 * turns off byte progress.
		 */
		ArrayList<DownloadHelper.DownloadInfo> downloadList;
		AnimationDrawable animation;
		boolean shouldBindProgress;

		@Override
		protected MediaViewHolder doInBackground(Object... objects) {
			try {
				MediaViewHolder holder = (MediaViewHolder) objects[0];
				Activity activity = (Activity) objects[1];
				animation = (AnimationDrawable) objects[2];
				shouldBindProgress = (Boolean) objects[3];
				if(objects[4] instanceof ArrayList) {
					downloadList = (ArrayList<DownloadHelper.DownloadInfo>) objects[4];
				}

				Uri uri = holder.mediaItem.getDescription().getMediaUri();
				if (uri != null) {
					holder.downloadState = DownloadHelper.getInstance(activity).checkDownloaded(activity, uri);
					if (holder.downloadState == DownloadManager.STATUS_RUNNING) {
						// A download id is looked up only for running downloads, which is what the
						// cancel path and the progress match need.
						holder.downloadId = DownloadHelper.getInstance(activity).findDownloadId(uri);
					}
				}
				return holder;

			} catch (Exception e) {
				Log.e(TAG, "Error checking download status", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(MediaViewHolder holder) {
			try {
				if (holder != null && holder.downloadState > 0) {
					holder.downloadStatusIcon.setVisibility(View.VISIBLE);
					switch (holder.downloadState) {
						case DownloadManager.STATUS_SUCCESSFUL:
							holder.downloadStatusIcon.setImageResource(R.drawable.ic_file_download_green_18dp);
							// A finished row that still shows its progress bar is set to full and
							// one hundred percent.
							if(shouldBindProgress && holder.progressBar.isShown()) {
								holder.durationText.setText(R.string.hundred_percent);
								holder.progressBar.setProgress(holder.progressBar.getMax());
							}

							break;
						case DownloadManager.STATUS_FAILED:
							holder.downloadStatusIcon.setImageResource(R.drawable.ic_file_download_red_18dp);
							break;
						// Running, paused, pending and any other status values show the animated
						// download icon.
						default: {
							animation.start();
							holder.downloadStatusIcon.setImageDrawable(animation);
							
                            Logger.verbose(TAG, "onPostExecute: ",  holder.downloadId);
							// 尝试开启下载进度更新
							if (holder.downloadId != 0 && shouldBindProgress && downloadList != null && !downloadList.isEmpty()) {
								for (DownloadHelper.DownloadInfo finfo : downloadList) {
									Logger.verbose(TAG, "bind id: ", finfo.downloadId);
									long downloadId = finfo.downloadId;
                                    if (downloadId == holder.downloadId) {
                                        Logger.verbose(TAG, "bind: update view");
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.progressBar.setMax((int) finfo.totalSize);
                                        holder.progressBar.setProgress((int) finfo.bytesSoFar);
                                        String progressText =
                                                String.format(Locale.getDefault(),"%2.0fMB/%2.0fMB",
                                                        finfo.bytesSoFar / 1024f / 1024f,
                                                        finfo.totalSize / 1024f / 1024f);
                                        int percent = (int) ((float) finfo.bytesSoFar / finfo.totalSize * 100f);
                                        String percentText = String.format(Locale.getDefault(),"%2d", percent) + "%";
                                        holder.descriptionText.setText(progressText);
                                        holder.durationText.setText(percentText);
                                        return;
                                    }
                                }
                            }

                            // Without a matching status entry the bar is hidden but keeps its
                            // space in the layout.
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            break;
                        }
                    }
                } else if (holder != null) {
                    holder.downloadStatusIcon.setVisibility(View.GONE);
                }
			} catch (Exception e) {
				Log.e(TAG, "Error showing download status", e);
			}
		}
	}
}
