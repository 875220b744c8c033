/*
 * Reads image and video rows from MediaStore's external and internal tables and groups them into
 * album folders. Each public scan creates one catch-all folder and a map keyed by bucket display
 * name. It fills both through scanImages and/or scanVideos, then sorts every folder with
 * ListUtils.sortByAddDate. It returns the catch-all folder first, followed by the bucket folders
 * in the order their buckets were first seen. findImageByPath works on its own: it looks up one
 * external image by its exact path.
 */
package unnamed

import android.content.Context
import android.database.MergeCursor
import android.provider.MediaStore
import com.mitalin.album.AlbumFile
import com.mitalin.album.AlbumFolder
import java.io.File

class AlbumScanner {
    companion object {
        /**
         * Later code reads these columns by index: 0 path, 1 bucket, 3 date added, 4 and 5
         * latitude and longitude, 6 size, 8 width, 9 height, 10 date modified. Columns 2 and 7 are
         * queried but never read.
         */
        private val IMAGE_PROJECTION = arrayOf(
            MediaStore.Images.Media.DATA,//图片路径
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,//图片文件夹名称
            MediaStore.Images.Media.MIME_TYPE,//图片类型
            MediaStore.Images.Media.DATE_ADDED,//创建时间
            MediaStore.Images.Media.LATITUDE,//纬度
            MediaStore.Images.Media.LONGITUDE,//经度
            MediaStore.Images.Media.SIZE,//大小
            MediaStore.Images.Media._ID,//id
            MediaStore.Images.Media.WIDTH,//宽
            MediaStore.Images.Media.HEIGHT,//高
            MediaStore.Images.Media.DATE_MODIFIED//最后一次编辑（修改）的时间
        )

        /**
         * Same layout as the image projection but with DURATION inserted at 7, so id, width,
         * height and date modified shift to 8 through 11; scanVideos reads them at these shifted
         * indices.
         */
        private val VIDEO_PROJECTION = arrayOf(
            MediaStore.Video.Media.DATA,//视频路径
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,//视频文件夹名称
            MediaStore.Video.Media.MIME_TYPE,//视频类型
            MediaStore.Video.Media.DATE_ADDED,//创建时间
            MediaStore.Video.Media.LATITUDE,//纬度
            MediaStore.Video.Media.LONGITUDE,//经度
            MediaStore.Video.Media.SIZE,//大小
            MediaStore.Video.Media.DURATION,//时长
            MediaStore.Video.Media._ID,//id
            MediaStore.Video.Media.WIDTH,//宽
            MediaStore.Video.Media.HEIGHT,//高
            MediaStore.Video.Media.DATE_MODIFIED//最后一次编辑（修改）的时间
        )
    }

    /**
     * 获取所有图片，含部分三方app的缓存图片，比如微信
     */
    fun getAllImages(context: Context): ArrayList<AlbumFolder> {
        // The map is keyed by bucket display name, so two directories with the same name share one
        // folder; mutableMapOf keeps insertion order, which sets the order of the returned bucket
        // folders.
        val map = mutableMapOf<String, AlbumFolder>()
        val name: String = context.getString(R.string.album_all_images)
        val folder = AlbumFolder(name, "")
        // Only the catch-all folder is marked checked; bucket folders keep their default.
        folder.isChecked = true
        scanImages(context, map, folder)
        val folders = arrayListOf<AlbumFolder>()
        // Sorting comes after scanning because rows arrive grouped by source table, external
        // first, not by date.
        ListUtils.sortByAddDate(folder.albumFiles)
        folders.add(folder)
        for ((_, albumFolder) in map) {
            ListUtils.sortByAddDate(albumFolder.albumFiles)
            folders.add(albumFolder)
        }
        return folders
    }

    /**
     * 获取所有图片和视频，含部分三方app的缓存图片，比如微信
     */
    fun getAllImagesAndVideos(context: Context): ArrayList<AlbumFolder> {
        val map = mutableMapOf<String, AlbumFolder>()
        val name: String = context.getString(R.string.album_all_images_videos)
        val folder = AlbumFolder(name, "")
        folder.isChecked = true
        scanImages(context, map, folder)
        // Because both scans share the map, an image and a video with the same bucket name land in
        // one folder, and the sort below interleaves them by add date.
        scanVideos(context, map, folder)
        //由于有两个数据来源，这里要做下排序处理
        val folders = arrayListOf<AlbumFolder>()
        ListUtils.sortByAddDate(folder.albumFiles)
        folders.add(folder)
        for ((_, albumFolder) in map) {
            ListUtils.sortByAddDate(albumFolder.albumFiles)
            folders.add(albumFolder)
        }
        return folders
    }

    /**
     * 获取所有视频，含部分三方app的缓存视频，比如微信
     * @param context Context
     */
    fun getAllVideos(context: Context): ArrayList<AlbumFolder> {
        // 因为对于图库的数据读取，有两个数据来源，内部数据库和外部数据库。
        // 所以旨在将这两个数据来源的集合进行合并
        val map = mutableMapOf<String, AlbumFolder>()
        //列出相册名称
        val name: String = context.getString(R.string.album_all_videos)
        val folder = AlbumFolder(name, "")
        folder.isChecked = true

        //对视频内存卡和手机内存做扫描，查询条件为宽高或时长大于零
        scanVideos(context, map, folder)

        //由于有两个数据来源，这里要做下排序处理
        val folders = arrayListOf<AlbumFolder>()
        ListUtils.sortByAddDate(folder.albumFiles)
        folders.add(folder)
        for ((_, albumFolder) in map) {
            ListUtils.sortByAddDate(albumFolder.albumFiles)
            folders.add(albumFolder)
        }
        return folders
    }

    /**
     * 根据路径从本地图片数据库获取图片
     * @param filePath 图片路径
     * @return 找不到时返回 null
     */
    fun findImageByPath(context: Context, filePath: String): AlbumFile? {
        val contentResolver = context.contentResolver
        // Only the external table is queried, filtered on exact path equality; a file that exists
        // but is not indexed there gives null.
        val cursor = MergeCursor(
            arrayOf(
                // 路径作为筛选条件，然后取第一条值
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    MediaStore.Images.Media.DATA + "=?",
                    arrayOf(filePath),
                    null,
                ),
            ),
        )
        // use closes the cursor on every return path, including the early null returns.
        cursor.use {
            cursor.moveToFirst()
            // With no match the count is 0; a row whose path column is null is handled the same
            // way. When several rows share the path, only the first is used.
            if (cursor.count <= 0 || cursor.isNull(0)) {
                return null
            }
            val imagePath = cursor.getString(0)
            if (imagePath.isNullOrEmpty()) {
                return null
            }
            val bucketName = cursor.getString(1) ?: ""
            val addDate = cursor.getLong(3)
            val latitude = cursor.getFloat(4)
            val longitude = cursor.getFloat(5)
            val size = cursor.getLong(6)
            val width = cursor.getInt(8)
            val height = cursor.getInt(9)
            val lastModified = cursor.getLong(10)
            val builder = AlbumFile.Builder()
                .path(imagePath)
                .bucketName(bucketName)
                .addDate(addDate)
                .latitude(latitude)
                .longitude(longitude)
                .size(size)
                .width(width)
                .height(height)
                .lastModified(lastModified)
            return builder.build()
        }
    }

    private fun scanImages(
        context: Context,
        map: MutableMap<String, AlbumFolder>,
        folder: AlbumFolder,
    ) {
        val contentResolver = context.contentResolver
        // Rows from the external table come first, then the internal ones; both queries keep only
        // rows with a positive width or height.
        MergeCursor(
            arrayOf(
                //对外部存储做扫描，查询条件为宽高大于零
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    "${MediaStore.Video.Media.WIDTH}>? or ${MediaStore.Video.Media.HEIGHT}>?",
                    arrayOf("0", "0"),
                    null,
                ),
                //对手机内存做扫描，查询条件为宽高大于零
                contentResolver.query(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    "${MediaStore.Video.Media.WIDTH}>? or ${MediaStore.Video.Media.HEIGHT}>?",
                    arrayOf("0", "0"),
                    null
                ),
            ),
        ).use { imagesCursor ->
            if (!imagesCursor.moveToFirst()) {
                return@use
            }
            // This loop starts from moveToFirst, so continue in the do-while jumps to the
            // moveToNext condition: a row with an empty path is skipped, not revisited.
            do {
                val imagePath = imagesCursor.getString(0)
                if (imagePath.isNullOrEmpty()) {
                    continue
                }
                // A null bucket name becomes an empty string, so every such file lands in one
                // shared folder keyed and named by it.
                val bucketName = imagesCursor.getString(1) ?: ""
                val addDate = imagesCursor.getLong(3)
                val latitude = imagesCursor.getFloat(4)
                val longitude = imagesCursor.getFloat(5)
                val size = imagesCursor.getLong(6)
                val width = imagesCursor.getInt(8)
                val height = imagesCursor.getInt(9)
                val lastModified = imagesCursor.getLong(10)
                val builder = AlbumFile.Builder()
                    .path(imagePath)
                    .bucketName(bucketName)
                    .addDate(addDate)
                    .latitude(latitude)
                    .longitude(longitude)
                    .size(size)
                    .width(width)
                    .height(height)
                    .lastModified(lastModified)
                val albumFile = builder.build()
                // Every file goes into the catch-all folder and into exactly one bucket folder.
                folder.addAlbumFile(albumFile)
                val bucketFolder = map[bucketName]
                if (bucketFolder != null) {
                    bucketFolder.addAlbumFile(albumFile)
                } else {
                    // The folder path comes from the first file seen in that bucket, and later
                    // files with the same bucket name reuse it. Example: a.jpg under DCIM/Camera
                    // creates folder Camera with a path ending in DCIM/Camera. A later b.jpg under
                    // Pictures/Camera joins that folder, and the path stays unchanged.
                    val bucketPath = File(imagePath).parentFile?.absolutePath ?: ""
                    val albumFolder = AlbumFolder(bucketName, bucketPath)
                    albumFolder.addAlbumFile(albumFile)
                    map[bucketName] = albumFolder
                }
            } while (imagesCursor.moveToNext())
        }

    }

    private fun scanVideos(
        context: Context,
        map: MutableMap<String, AlbumFolder>,
        folder: AlbumFolder,
    ) {
        val contentResolver = context.contentResolver
        // A video passes if its width, height or duration is positive, so a clip with missing
        // dimensions but a known duration is kept.
        MergeCursor(
            arrayOf(
                //对外部存储做扫描，查询条件为宽高或时长大于零
                contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION,
                    "${MediaStore.Video.Media.WIDTH}>? or ${MediaStore.Video.Media.HEIGHT}>? or " + "${MediaStore.Video.Media.DURATION}>?",
                    arrayOf("0", "0", "0"),
                    null,
                ),
                //对手机内存做扫描，查询条件为宽高或时长大于零
                contentResolver.query(
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION,
                    "${MediaStore.Video.Media.WIDTH}>? or ${MediaStore.Video.Media.HEIGHT}>? or " + "${MediaStore.Video.Media.DURATION}>?",
                    arrayOf("0", "0", "0"),
                    null
                )
            )
        ).use { videosCursor ->
            while (videosCursor.moveToNext()) {
                // The cursor starts before row 0, so the first moveToNext lands on the first row
                // and no moveToFirst check is needed here, unlike in scanImages.
                val videoPath = videosCursor.getString(0)
                if (videoPath.isNullOrEmpty()) {
                    continue
                }
                val bucketName = videosCursor.getString(1) ?: ""
                val addDate = videosCursor.getLong(3)
                val latitude = videosCursor.getFloat(4)
                val longitude = videosCursor.getFloat(5)
                val size = videosCursor.getLong(6)
                val duration = videosCursor.getLong(7)
                val width = videosCursor.getInt(9)
                val height = videosCursor.getInt(10)
                val lastModified = videosCursor.getLong(11)
                val builder = AlbumFile.Builder()
                    .path(videoPath)
                    .bucketName(bucketName)
                    .addDate(addDate)
                    .latitude(latitude)
                    .longitude(longitude)
                    .size(size)
                    .duration(duration)
                    .width(width)
                    .height(height)
                    .lastModified(lastModified)
                val albumFile = builder.build()
                folder.addAlbumFile(albumFile)
                val bucketFolder = map[bucketName]
                if (bucketFolder != null) {
                    bucketFolder.addAlbumFile(albumFile)
                } else {
                    val bucketPath = File(videoPath).parentFile?.absolutePath ?: ""
                    val albumFolder = AlbumFolder(bucketName, bucketPath)
                    albumFolder.addAlbumFile(albumFile)
                    map[bucketName] = albumFolder
                }
            }
        }
    }
}
