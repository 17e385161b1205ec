/*
 * Lists photo albums as rows, each with a title and its own four-column grid of thumbnails built
 * by CropPhotoAdapter. The cell size is computed once from the display width and passed to every
 * nested grid, so thumbnails fill a row exactly. Photo clicks go straight from the nested adapters
 * to the shared listener. addItem and clear change the backing list and redraw everything.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.takusemba.cropmesample.models.CropAlbumModel
import com.tech.hailu.R
import com.tech.hailu.interfaces.OnPhotoCropClickListener

class CropAlbumAdapter(
    private val context: Context,
    private val albums: MutableList<CropAlbumModel>,
    private val listener: OnPhotoCropClickListener
) : RecyclerView.Adapter<CropAlbumAdapter.ViewHolder>() {

    private val length: Int
    init {
        // Each photo cell is a square of screen width divided by the column count
        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        // Integer division, so a 1080 px wide screen gives 270 px cells and a 1082 px one also
        // gives 270, leaving 2 px unused.
        length = point.x / COLUMNS
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_album, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val album = albums[position]
        holder.title.text = album.name

        // A new nested adapter and layout manager are built on every bind, so a recycled row fully
        // replaces the previous album's grid.
        val adapter = CropPhotoAdapter(album.photos, listener, length, context)
        val layoutManager = GridLayoutManager(context, COLUMNS)
        holder.recyclerView.layoutManager = layoutManager
        holder.recyclerView.adapter = adapter
        // Tells the nested RecyclerView that content changes do not alter its own size.
        holder.recyclerView.setHasFixedSize(true)
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    fun addItem(album: CropAlbumModel) {
        albums.add(album)
        // Rebinds every row, which rebuilds every nested grid, not just the new album.
        notifyDataSetChanged()
    }

    fun clear() {
        albums.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.title)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
    }

    companion object {
        /**
         * Used both for grid spans and for the cell width, which keeps the two consistent.
         */
        private const val COLUMNS = 4
    }
}
