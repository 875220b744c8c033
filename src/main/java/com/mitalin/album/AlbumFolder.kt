/*
 * Groups album files under a folder name and path, and passes folders between Android components
 * as parcels. Identity rests only on name and path, so two folders with different file lists or
 * checked flags still compare equal and hash alike. The parcel holds name, path, file count, each
 * file, then the checked flag, and the creator reads them back in that same order.
 */
package com.mitalin.album

import android.os.Parcel
import android.os.Parcelable

/**
 * Folder in media library.
 */
class AlbumFolder(val name: String,
                  val path: String,
                  var albumFiles: ArrayList<AlbumFile> = ArrayList(),
                  var isChecked: Boolean = false): Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AlbumFolder

        if (name != other.name) return false
        if (path != other.path) return false

        return true
    }

    /**
     * Add the file to this folder.
     */
    fun addAlbumFile(albumFile: AlbumFile) {
        // Files are appended with no duplicate check, so one file added twice appears twice.
        albumFiles.add(albumFile)
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + path.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this write order must be mirrored in createFromParcel, or the fields read back
     * shifted.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(path)
        val size = albumFiles.size
        out.writeInt(size)
        albumFiles.forEach { item ->
            out.writeParcelable(item, flags)
        }
        out.writeInt(if (isChecked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumFolder> = AlbumFolderCreator()
    }

    /**
     * Parcelable creator class.
     * AlbumFolder creator.
     */
    class AlbumFolderCreator : Parcelable.Creator<AlbumFolder> {

        override fun createFromParcel(parcel: Parcel): AlbumFolder {
            val name = parcel.readString()
            val path = parcel.readString()
            val size = parcel.readInt()
            val albumFiles = ArrayList<AlbumFile>(size)
            // A count of zero gives the empty range 0..-1, so no files are read.
            for (i in 0..(size - 1)) {
                albumFiles.add(parcel.readParcelable(AlbumFolder::class.java.classLoader))
            }
            val isChecked = parcel.readInt() != 0

            return AlbumFolder(name!!,
                    path!!,
                    albumFiles,
                    isChecked)
        }

        override fun newArray(size: Int): Array<AlbumFolder?> = arrayOfNulls(size)
    }
}
