/*
 * Shows a list of Video items in a RecyclerView and picks, for each position, which layout
 * resource to inflate. The choice depends on a custom layout from UiAttributes, the kind and
 * orientation of the layout manager, each video's autoPlay flag and whether the feed is over.
 * onAttachedToRecyclerView must run first: it stores the RecyclerView that getItemViewType reads
 * and loads the caption line counts and corner radius that holder creation and binding use.
 * Binding stores each row's position in the item view's tag, so a click reports that position to
 * the OnItemClickedListener.
 */
package com.velsalin.fireworklibrary.adapters

import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.models.UiAttributes
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.views.FireworkImageView
import com.velsalin.fireworklibrary.views.OnItemClickedListener
import com.velsalin.fireworklibrary.views.VideoView

/**
 * The view type returned by getItemViewType is itself a layout resource id, and onCreateViewHolder
 * inflates that id directly. The type and the holder class therefore always match.
 */
class VideoFeedAdapter(
        private val eventHandler: OnItemClickedListener,
        private val uiAttributes: UiAttributes,
        val embedInstance: EmbedInstance
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter's own backing list. setVideos clears and refills it in place and never keeps the
     * caller's list.
     */
    var videos: ArrayList<Video> = ArrayList()
    /**
     * While this is false, the last row uses a "loading next" layout in linear lists. Changing it
     * does not notify the adapter on its own.
     */
    var feedOver = false
    private lateinit var recyclerView: RecyclerView
    var textSize = 0
    /**
     * Defaults used until a text style overrides them. They become the caption's minLines and
     * maxLines in prepareViewHolder.
     */
    var lines = 2
    var maxLines = 2
    /**
     * Corner radius applied to every thumbnail at bind time. It stays 0 unless the image style
     * sets android:radius.
     */
    var radius = 0f

    /**
     * Reads the position that onBindViewHolder stored in the tag. A view with no tag produces no
     * callback.
     */
    private val thumbnailClickedHandler = View.OnClickListener { v ->
        val p = v?.tag as Int?
        p?.let { eventHandler.onItemClicked(it) }
    }

    private val thumbnailLongClickHandler = View.OnLongClickListener { v ->
        v?.tag
        false
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // The RecyclerView is kept here because getItemViewType needs its layout manager to choose
        // a layout.
        textSize = recyclerView.context.resources.getDimensionPixelSize(R.dimen.fw_font_size_14)

        // The index of each attribute in the TypedArray matches its index in this array, so the
        // values are looked up with indexOf rather than fixed numbers.
        val textStyleable = intArrayOf(
            android.R.attr.textColor,
            android.R.attr.textSize,
            android.R.attr.lines,
            R.attr.maxLines,
            android.R.attr.gravity
        )

        val imageViewStyleable = intArrayOf(
            android.R.attr.radius,
            android.R.attr.bottomLeftRadius,
            android.R.attr.bottomRightRadius,
            android.R.attr.topLeftRadius,
            android.R.attr.topRightRadius
        )

        // If the context is null, ta is null and every value below keeps its current default.
        val ta = recyclerView.context?.obtainStyledAttributes(uiAttributes.textStyle, textStyleable)
        lines = ta?.getInt(textStyleable.indexOf(android.R.attr.lines), lines) ?: lines
        // maxLines falls back to the freshly read lines value, not to the old maxLines. For
        // example, a style with lines=3 and no maxLines gives minLines 3 and maxLines 3.
        maxLines = ta?.getInteger(textStyleable.indexOf(R.attr.maxLines), lines) ?: lines
        ta?.recycle()

        val ita = recyclerView.context?.obtainStyledAttributes(uiAttributes.imageStyle, imageViewStyleable)
        // Only android:radius is read from the image style. The other corner attributes are
        // requested but never queried.
        radius = ita?.getDimension(imageViewStyleable.indexOf(android.R.attr.radius), radius) ?: radius
        ita?.recycle()
    }

    fun getVideo(index: Int): Video {
        return videos[index]
    }

    /**
     * An empty list leaves the current items in place but still triggers a full refresh. When the
     * list grows, the rows already shown are refreshed and the tail is announced. For example, going
     * from 10 to 15 items changes items 0 to 9 and inserts 5 items starting at position 10.
     */
    fun setVideos(videos: List<Video>) {
        val old = this.videos.size
        val new = videos.size
        // An empty list is not copied in, so the old items remain. For a shorter non-empty list,
        // the items are replaced and the else branch refreshes everything.
        if (new > 0) {
            this.videos.clear()
            this.videos.addAll(videos)
        }
        if(old < new) {
            notifyItemRangeChanged(0, old)
            notifyItemRangeInserted(old, new - old)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A positive customLayout takes over every position, regardless of the layout manager or
        // the video flags.
        if(uiAttributes.customLayout > 0) {
            return uiAttributes.customLayout
        }

        // GridLayoutManager is tested first because it is a subclass of LinearLayoutManager. Grids
        // never get a "loading next" layout.
        return if(recyclerView.layoutManager is GridLayoutManager) {
            if (videos[position].autoPlay) {
                R.layout.fw_autoplay_grid_item
            } else {
                R.layout.fw_grid_video_item
            }
        } else {
            // Any layout manager that is neither a grid nor a LinearLayoutManager makes this cast
            // throw.
            val llm = recyclerView.layoutManager as LinearLayoutManager

            if (llm.orientation == LinearLayoutManager.HORIZONTAL) {
                // The loading layout still shows a real video. For example, with 15 videos,
                // feedOver false and a non-autoplay item 14, position 14 gets
                // fw_loading_horizontal_next and positions 0 to 13 get fw_video_item.
                if (position == itemCount - 1 && !feedOver) {
                    if(videos[position].autoPlay) {
                        R.layout.fw_autoplay_loading_horizontal_next
                    } else {
                        R.layout.fw_loading_horizontal_next
                    }
                } else when (videos[position].autoPlay) {
                    true -> R.layout.fw_autoplay_item
                    false -> R.layout.fw_video_item
                }
            } else {
                if (position == itemCount - 1 && !feedOver) {
                    if(videos[position].autoPlay) {
                        R.layout.fw_autoplay_loading_vertical_next
                    } else {
                        R.layout.fw_loading_vertical_next
                    }
                } else when (videos[position].autoPlay) {
                    true -> R.layout.fw_autoplay_vertical_item
                    false -> R.layout.fw_vertical_video_item
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
                // All autoplay layouts, including the loading and grid variants, get a holder with
                // an inline video player.
                viewType == R.layout.fw_autoplay_item ||
                viewType == R.layout.fw_autoplay_vertical_item ||
                viewType == R.layout.fw_autoplay_loading_horizontal_next ||
                viewType == R.layout.fw_autoplay_loading_vertical_next ||
                viewType == R.layout.fw_autoplay_grid_item -> {
                val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                VideoPlaybackViewHolder(v)
                }
                // The non-autoplay built-in layouts get a caption TextView that is created in code
                // rather than inflated.
                viewType == R.layout.fw_vertical_video_item ||
                viewType == R.layout.fw_video_item ||
                viewType == R.layout.fw_grid_video_item ||
                viewType == R.layout.fw_loading_horizontal_next ||
                viewType == R.layout.fw_loading_vertical_next -> {
                val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                prepareViewHolder(v)
                }
                else -> {
                    val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                    CustomViewHolder(v)
                }
        }
    }

    private fun prepareViewHolder(v: View): VideoItemViewHolder {
        val vh = VideoItemViewHolder(v, uiAttributes.textStyle, uiAttributes.titlePosition, v.context)
        // This only sets the starting state. onBindViewHolder sets visibility again for each row
        // based on its caption.
        if(!uiAttributes.showTitle) {
            vh.textView.visibility = View.GONE
        } else {
            vh.textView.visibility = View.VISIBLE
        }

        vh.textView.apply {
            // minLines reserves height for the configured number of lines, so rows with short
            // captions keep the same height.
            minLines = lines
            maxLines = this@VideoFeedAdapter.maxLines
        }
        return vh
    }

    class CustomViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val view: View = v
        val imageView: ImageView = view.findViewById(R.id.thumbnail)
        val textView: TextView = view.findViewById(R.id.caption)
    }

    class VideoPlaybackViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val videoView: VideoView = v.findViewById(R.id.auto_play_view)
        val imageView: FireworkImageView = v.findViewById(R.id.thumbnail)
    }

    /**
     * The caption is built in code under a ContextThemeWrapper that uses textStyle as its theme.
     * It is then attached and constrained in the init block.
     */
    class VideoItemViewHolder(val view: View, textStyle: Int, titlePosition: Int, context: Context) : RecyclerView.ViewHolder(view) {
        val imageView: FireworkImageView = view.findViewById(R.id.thumbnail)
        val contextWrapper : ContextThemeWrapper = ContextThemeWrapper(context, textStyle)
        val textView: TextView = TextView(contextWrapper).apply {
            // A generated id is needed because ConstraintSet connections refer to views by id.
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            ellipsize = TextUtils.TruncateAt.END

            setPadding(resources.getDimensionPixelSize(R.dimen.fw_padding_8), 0, resources.getDimensionPixelSize(R.dimen.fw_padding_8), 0)
        }

        init {
            // If the root is not a ConstraintLayout, the caption is never added to the hierarchy,
            // so it is never shown.
            if (view is ConstraintLayout) {
                view.addView(textView)
                val cs = ConstraintSet()
                cs.clone(view)
                // With title position 2, the caption is pinned to the parent's bottom under the
                // thumbnail. The thumbnail is then stretched between the parent's top and the
                // caption's top.
                if(titlePosition == 2) {
                    cs.connect(textView.id, ConstraintSet.START, imageView.id, ConstraintSet.START)
                    cs.connect(textView.id, ConstraintSet.END, imageView.id, ConstraintSet.END)
                    cs.connect(textView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    cs.applyTo(view)

                    // A second clone is taken after the first set has been applied, so it captures
                    // the caption's new constraints before the thumbnail's constraints are
                    // changed.
                    val cs2 = ConstraintSet()
                    cs2.clone(view)
                    imageView.apply {
                        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
                    }
                    cs2.connect(imageView.id, ConstraintSet.BOTTOM, textView.id, ConstraintSet.TOP)
                    cs2.connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    cs2.applyTo(view)

                } else {
                    // any other title position: the title sits over the bottom of the thumbnail
                    cs.connect(textView.id, ConstraintSet.START, imageView.id, ConstraintSet.START)
                    cs.connect(textView.id, ConstraintSet.END, imageView.id, ConstraintSet.END)
                    cs.connect(textView.id, ConstraintSet.BOTTOM, imageView.id, ConstraintSet.BOTTOM)
                    cs.applyTo(view)
                }
            }
        }
    }

    /**
     * Compares two video lists for DiffUtil. An item's identity uses Video equality, and its
     * content counts as unchanged when the encoded_id values match.
     */
    class VideoDiffUtil(private val old: List<Video>, val new: List<Video>): DiffUtil.Callback() {
        override fun getNewListSize(): Int {
            return new.size
        }

        override fun getOldListSize(): Int {
            return old.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition] == new[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition].encoded_id == new[newItemPosition].encoded_id
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is VideoPlaybackViewHolder -> {
                holder.imageView.radius = radius
                val posters = getVideo(position).videoPosters
                // The poster image is the first poster whose format is "jpg". If no poster has
                // that format, or there are no posters, thumbnail_url is used. For example,
                // posters [webp, jpg A, jpg B] give A's url.
                val thumbnails = posters?.filter { it.format == "jpg" }
                if(!posters.isNullOrEmpty()) {
                    if(!thumbnails.isNullOrEmpty()) {
                        holder.imageView.setImageUrl(thumbnails[0].url)
                    } else{
                        holder.imageView.setImageUrl(getVideo(position).thumbnail_url)
                    }
                } else{
                    holder.imageView.setImageUrl(getVideo(position).thumbnail_url)
                }
                // The poster is made visible on every bind, so a recycled holder shows the
                // thumbnail until its new video starts playing.
                holder.imageView.visibility = View.VISIBLE
                holder.videoView.setVideo(getVideo(position), position, embedInstance)
                holder.videoView.addVideoPlaybackStatusListener(object : VideoView.VideoPlaybackStatusListener {
                    override fun playing() {
                        // Playback start hides the poster so that the video surface shows through.
                        holder.imageView.visibility = View.INVISIBLE
                    }

                    override fun buffering() {
                    }

                    override fun paused() {
                    }

                })
                // The tag is reset on every bind, so a recycled view reports its current position
                // when clicked.
                holder.itemView.tag = position
                holder.itemView.setOnClickListener(thumbnailClickedHandler)
            }
            is VideoItemViewHolder -> {
                holder.imageView.radius = radius
                val posters = getVideo(position).videoPosters
                val thumbnails = posters?.filter { it.format == "jpg" }
                if(!posters.isNullOrEmpty()) {
                    if(!thumbnails.isNullOrEmpty()) {
                        holder.imageView.setImageUrl(thumbnails[0].url)
                    } else{
                        holder.imageView.setImageUrl(getVideo(position).thumbnail_url)
                    }
                } else{
                    holder.imageView.setImageUrl(getVideo(position).thumbnail_url)
                }
                holder.textView.text = videos[position].caption

                val c = videos[position].caption
                // The caption is shown only when showTitle is on and the caption is neither null
                // nor blank. Otherwise it is GONE and takes up no space.
                if(!(c.isNullOrBlank() || !uiAttributes.showTitle)) {
                    holder.textView.visibility = View.VISIBLE
                } else {
                    holder.textView.visibility = View.GONE
                }

                holder.itemView.tag = position
                holder.itemView.setOnClickListener(thumbnailClickedHandler)
            }
            is CustomViewHolder -> {
                // Radius and poster loading apply only when the custom layout's thumbnail is a
                // FireworkImageView. A plain ImageView is left as the layout inflated it.
                if(holder.imageView is FireworkImageView) {
                    holder.imageView.radius = radius
                    val posters = getVideo(position).videoPosters
                    val thumbnails = posters?.filter { it.format == "jpg" }
                    if (!posters.isNullOrEmpty()) {
                        if (!thumbnails.isNullOrEmpty()) {
                            holder.imageView.setImageUrl(thumbnails[0].url)
                        } else {
                            holder.imageView.setImageUrl(getVideo(position).thumbnail_url)
                        }
                    } else {
                        holder.imageView.setImageUrl(getVideo(position).thumbnail_url)
                    }
                }

                // Unlike the built-in item layouts, a custom layout's caption is never hidden,
                // even when it is blank.
                holder.textView.text = videos[position].caption
                holder.itemView.tag = position
                holder.itemView.setOnClickListener(thumbnailClickedHandler)
            }

            else -> {}
        }
    }
}
