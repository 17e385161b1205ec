/*
 * Renders a list of Data items as a create-folder tile, folder rows, file, audio or video rows, or
 * image thumbnails, picking each layout from the item's fileType. getItemViewType maps fileType to
 * a code from 1 to 6, onCreateViewHolder inflates the layout and holder for that code, and
 * onBindViewHolder branches on fileType again to one of three bind methods. isOptionShow switches
 * between selection mode, where checkboxes show and taps toggle Data.isSelected, and normal mode,
 * where taps open a folder through the listener, download a file, play media or open an image full
 * screen. Selection lives on the Data objects, so it survives view recycling.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.dialogs.AudioPlayerDialog
import com.tech.hailu.dialogs.VideoPlayerDialog
import com.tech.hailu.models.mdhdrive.Data
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import net.igenius.customcheckbox.CustomCheckBox

/**
 * datalist is nullable, but every override dereferences it with !!, so it must be set before the
 * RecyclerView asks for a count. isOptionShow is read at bind time, so changing it only affects
 * rows bound afterwards.
 */
class AdapterHDrive(
    var context: Context,
    var datalist: ArrayList<Data>?,
    var isOptionShow: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared scratch value written by both getItemViewType and onBindViewHolder; it holds the
     * fileType of whichever item was queried last, not of any particular row.
     */
    var type: String? = null
    /**
     * Holds the most recently inflated row and is overwritten on every onCreateViewHolder call.
     */
    lateinit var view: View

    /**
     * Receives folder-open and create-folder taps. Folder opening tolerates a null listener
     * through ?., but BindCreateFolder uses !! on it.
     */
    var listener: AudioInter? = null

    /**
     * Handles every item that is neither CreateFolder nor image: an exact "Folder" first, then
     * "file" and "audio" ignoring case, and everything else, including a null fileType, as video.
     */
    private fun BindAttachmentFolder(
        model: Data,
        position: Int,
        holder: OpenFolder
    ) {
        // This match is case-sensitive, so "folder" or "FOLDER" falls through to the video branch,
        // matching getItemViewType's code 6.
        if (model.fileType.equals("Folder")) {
            holder.ivAttachmentIcon.setImageResource(R.drawable.ic_hfolder)
            holder.tvFolderNAme.text = model.file_name

            // Folders never show a checkbox; in selection mode the card is also disabled, so
            // folders can be neither opened nor selected.
            if (isOptionShow) {
                holder.cvOpenFolder.isEnabled = false
                holder.rbFolder.hide()
            } else {
                holder.cvOpenFolder.isEnabled = true
                holder.rbFolder.hide()
                holder.cvOpenFolder.setOnClickListener {
                    try {
                        // Any exception thrown by the host's listener is turned into a generic
                        // error toast.
                        listener?.OpenFolder(model)

                    } catch (ec: Exception) {
                        context.showErrorMessage(context.getString(R.string.please_check_later))
                    }
                }
            }


        } else {
            if (model.fileType.equals("file", true)) {
                holder.ivAttachmentIcon.setImageResource(R.drawable.ic_hdoc)
                holder.tvFolderNAme.text = model.file_name
                // The old listener is removed before restoring the checked state, so the restore
                // on a recycled view does not write into the Data object of the row it showed
                // before.
                holder.rbFolder.setOnCheckedChangeListener(null as CustomCheckBox.OnCheckedChangeListener?)
                holder.rbFolder.setChecked(model.isSelected == true)
                if (isOptionShow) {
                    holder.rbFolder.show()
                } else {
                    holder.rbFolder.hide()

                }
                // The new listener is attached only after the restore and captures this row's
                // model.
                holder.rbFolder.setOnCheckedChangeListener(object :
                    CustomCheckBox.OnCheckedChangeListener {
                    override fun onCheckedChanged(
                        checkBox: CustomCheckBox,
                        isChecked: Boolean
                    ) {
                        model.isSelected = isChecked
                    }
                })
                holder.cvOpenFolder.setOnClickListener {
                    if (isOptionShow) {
                        // In selection mode a tap on the card toggles the box, and the next line
                        // copies the box's resulting state back into the model.
                        holder.rbFolder.setChecked(!holder.rbFolder.isChecked, true)
                        model.isSelected = holder.rbFolder.isChecked

                    } else {
                        try {
                            // The success toast is shown before the download runs, so a failure
                            // shows both toasts.
                            context.showSuccessMessage(context.getString(R.string.download_started))
                            // A null filePath or file_name throws here, and the catch below turns
                            // it into the download-failed message.
                            StaticFunctions.downloadFile(model.filePath!!, model.file_name!!, context)
                        } catch (ec: Exception) {
                            context.showErrorMessage(context.getString(R.string.downloading_failed))
                        }
                    }
                }
            } else if (model.fileType.equals("audio", true)) {
                holder.ivAttachmentIcon.setImageResource(R.drawable.ic_audioh)
                holder.tvFolderNAme.text = model.file_name
                holder.rbFolder.setOnCheckedChangeListener(null as CustomCheckBox.OnCheckedChangeListener?)
                holder.rbFolder.setChecked(model.isSelected == true)
                if (isOptionShow) {
                    holder.rbFolder.show()
                } else {
                    holder.rbFolder.hide()

                }
                holder.rbFolder.setOnCheckedChangeListener(object :
                    CustomCheckBox.OnCheckedChangeListener {
                    override fun onCheckedChanged(
                        checkBox: CustomCheckBox,
                        isChecked: Boolean
                    ) {
                        model.isSelected = isChecked
                    }
                })

                holder.cvOpenFolder.setOnClickListener {
                    if (isOptionShow) {
                        holder.rbFolder.setChecked(!holder.rbFolder.isChecked, true)
                        model.isSelected = holder.rbFolder.isChecked

                    } else {
                        try {
                            // filePath is passed through as it is, even when null.
                            AudioPlayerDialog(context, model.filePath).openDialog()
                        } catch (ec: Exception) {
                            context.showErrorMessage(context.getString(R.string.please_check_later))
                        }
                    }
                }

            } else {
                // Reached for any type other than Folder, file or audio, so unknown or null types
                // get the video icon and player.
                holder.ivAttachmentIcon.setImageResource(R.drawable.ic_hvideo)
                holder.tvFolderNAme.text = model.file_name
                holder.rbFolder.setOnCheckedChangeListener(null as CustomCheckBox.OnCheckedChangeListener?)
                holder.rbFolder.setChecked(model.isSelected == true)
                if (isOptionShow) {
                    holder.rbFolder.show()
                } else {
                    holder.rbFolder.hide()
                }


                holder.cvOpenFolder.setOnClickListener {
                    if (isOptionShow) {
                        holder.rbFolder.setChecked(!holder.rbFolder.isChecked, true)
                        model.isSelected = holder.rbFolder.isChecked
                    } else {
                        try {
                            VideoPlayerDialog(context, model.filePath).openDialog()
                        } catch (ec: Exception) {
                            context.showErrorMessage(context.getString(R.string.please_check_later))
                        }
                    }
                }
                // As in the other branches, this listener is attached after setChecked, so
                // restoring the state cannot trigger it.
                holder.rbFolder.setOnCheckedChangeListener(object :
                    CustomCheckBox.OnCheckedChangeListener {
                    override fun onCheckedChanged(
                        checkBox: CustomCheckBox,
                        isChecked: Boolean
                    ) {
                        model.isSelected = isChecked
                    }
                })
            }
        }
    }

    /**
     * The tile is clickable only outside selection mode.
     */
    private fun BindCreateFolder(
        model: Data,
        position: Int,
        holder: CreateFolder
    ) {
        if (!isOptionShow) {
            holder.cvCreateFolder.isEnabled = true

            holder.cvCreateFolder.setOnClickListener {
                // Requires listener to be set before the tile is tapped; otherwise !! throws.
                listener!!.CreateFolder()
            }
        } else {
            holder.cvCreateFolder.isEnabled = false

        }

    }

    /**
     * Loads the thumbnail, then builds a gallery of every image item's path so the full-screen
     * viewer can page through all images starting from this one.
     */
    private fun BindImageFolder(
        model: Data,
        position: Int,
        holder: ImageHolder
    ) {
        StaticFunctions.glideImage(
            context,
            model.filePath,
            holder.ivPictures,
            R.drawable.image_placeholder
        )
        // This shadows the position parameter, because the gallery index differs from the adapter
        // position. For example, with [CreateFolder, Folder, image A, file, image B], tapping B
        // gives index 1 while the adapter position is 4.
        var position = 0
        val imagePathArray = arrayListOf<String>()
        val imgIdsArray = arrayListOf<Int>()
        val size = datalist!!.size
        // The whole list is rescanned on each image bind, so binding costs grow with the list
        // length.
        for (i in 0 until size) {
            if (datalist!![i].fileType != null) {
                if (datalist!![i].fileType!!.equals("image", true)) {
                    // An image item with a null filePath throws here during binding.
                    imagePathArray.add(datalist!![i].filePath!!)
                    // One placeholder id is added per path so both arrays stay the same length.
                    imgIdsArray.add(0)
                }
            }
        }
        // There is no break, so with duplicate paths the last match wins; if nothing matches, the
        // index stays 0.
        for (z in 0 until imagePathArray.size) {
            if (model.filePath.equals(imagePathArray[z])) {
                position = z
            }
        }


        // The listener is cleared before the restore for the same recycling reason as in the
        // attachment rows.
        holder.rbImage.setOnCheckedChangeListener(null as CustomCheckBox.OnCheckedChangeListener?)
        holder.rbImage.setChecked(model.isSelected == true)
        if (isOptionShow) {
            holder.rbImage.show()
        } else {
            holder.rbImage.hide()
        }



        holder.cvPicture.setOnClickListener {
            if (isOptionShow) {
                holder.rbImage.setChecked(!holder.rbImage.isChecked, true)
                model.isSelected = holder.rbImage.isChecked
                Log.d("isSelected", model.isSelected.toString())
            } else {
                // Opens the viewer on the gallery built above at this image's index.
                OpenFullScreen(context, imagePathArray, imgIdsArray, position, true)
            }
        }


        holder.rbImage.setOnCheckedChangeListener(object : CustomCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(
                checkBox: CustomCheckBox,
                isChecked: Boolean
            ) {
                model.isSelected = isChecked
            }
        })

    }

    /**
     * The holder casts are valid only while this branching agrees with getItemViewType:
     * CreateFolder gives code 1, image gives 3, and every other type gives an OpenFolder code (2,
     * 4, 5 or 6). If the two disagree, a ClassCastException follows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemdata = datalist!![position]
        type = datalist!![position].fileType

        // Matched case-sensitively, like code 1 in getItemViewType.
        if (type.equals("CreateFolder")) {
            BindCreateFolder(
                itemdata,
                position,
                holder as CreateFolder
            )

        } else if (type.equals("image", true)) {
            BindImageFolder(
                itemdata,
                position,
                holder as ImageHolder
            )
        } else {
            BindAttachmentFolder(
                itemdata,
                position,
                holder as OpenFolder
            )
        }
    }


    /**
     * Codes 2, 4, 5 and 6 all inflate the same row layout and differ only in how they are bound. A
     * code outside 1 to 6 leaves holder null, and the final !! throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == 1) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_create_folder, parent,
                false
            )
            holder = CreateFolder(view)
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_folder_hdrive, parent,
                false
            )
            holder = OpenFolder(view)
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_image_hdrive, parent,
                false
            )
            holder = ImageHolder(view)
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_folder_hdrive, parent,
                false
            )
            holder = OpenFolder(view)
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_folder_hdrive, parent,
                false
            )
            holder = OpenFolder(view)
        } else if (viewType == 6) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_folder_hdrive, parent,
                false
            )
            holder = OpenFolder(view)
        }
        return holder!!
    }

    override fun getItemCount(): Int {
        return datalist!!.size
    }

    /**
     * "image", "file" and "audio" match ignoring case, but "CreateFolder" and "Folder" do not. For
     * example, "IMAGE" gives 3 while "FOLDER" gives 6. A null fileType fails every comparison and
     * also gives 6.
     */
    override fun getItemViewType(position: Int): Int {
        type = datalist!![position].fileType
        return if (type.equals("CreateFolder")) {
            1
        } else {
            if (type.equals("Folder")) {
                2
            } else if (type.equals("image", true)) {
                3
            } else if (type.equals("file", true)) {
                4
            } else if (type.equals("audio", true)) {
                5
            } else {
                6
            }
        }
    }

    /**
     * Holds the single card of the create-folder tile.
     */
    class CreateFolder(view: View) : RecyclerView.ViewHolder(view) {
        var cvCreateFolder = itemView.findViewById<CardView>(R.id.cvCreateFolder)

    }


    /**
     * Holds the selection box, the thumbnail and the clickable card of an image cell.
     */
    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rbImage = itemView.findViewById<CustomCheckBox>(R.id.rbImage)
        var ivPictures = itemView.findViewById<ImageView>(R.id.ivPictures)
        var cvPicture = itemView.findViewById<CardView>(R.id.cvPicture)

    }

    /**
     * Shared by folders, files, audio and video, which all use the same row layout.
     */
    class OpenFolder(view: View) : RecyclerView.ViewHolder(view) {
        var cvOpenFolder = itemView.findViewById<CardView>(R.id.cvOpenFolder)
        var tvFolderNAme = itemView.findViewById<TextView>(R.id.tvFolderNAme)
        var ivAttachmentIcon = itemView.findViewById<ImageView>(R.id.ivAttachmentIcon)
        var rbFolder = itemView.findViewById<CustomCheckBox>(R.id.rbFolder)

    }

    /**
     * Implemented by the host to handle navigation into a folder and taps on the create-folder
     * tile.
     */
    interface AudioInter {
        fun OpenFolder(data: Data)
        fun CreateFolder()
    }
}
