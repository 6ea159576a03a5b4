/*
 * Screen for writing a post made of text, pictures and an optional place name, which the send
 * button hands to the presenter. Pictures come from the camera or a content picker, are resolved
 * to a file path, compressed with Luban, and appended in step to selImageList (shown by the grid
 * adapter) and images (the files that get sent). A preview screen can return an edited list that
 * replaces both. The location switch checks or requests permission, picks the most accurate cached
 * fix, subscribes to network updates and asks the presenter to geocode bestLocation; returnAddress
 * then fills location and its label. Request codes 100, 101 and 102 tie the gallery, preview and
 * camera launches to their branches in onActivityResult.
 */
package com.drarovik.main.chaosw.mvp.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.MvpActivity
import com.drarovik.main.chaosw.mvp.presenter.PublicDynamicPresenter
import com.drarovik.main.chaosw.mvp.view.adapter.ImageSelectAdapter
import com.drarovik.main.chaosw.util.AppToast
import com.drarovik.main.chaosw.util.FileUtil
import com.drarovik.main.chaosw.util.UriTofilePath
import com.drarovik.main.chaosw.util.imagepicker.ImageItem
import com.drarovik.main.chaosw.util.imagepicker.ImagePreviewDelActivity
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog
import com.drarovik.main.chaosw.widget.Dialog.IDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_public_dynamic.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 发布动态页面
 */
class PublicDynamicActivity : MvpActivity<PublicDynamicPresenter>(), ImageSelectAdapter.OnRecyclerViewItemClickListener {
    companion object {
        /**
         * Launches this screen from any Context; the caller needs no extras because the screen
         * starts with empty lists and no location.
         */
        fun startAction(context: Context) {
            context.startActivity(Intent(context, PublicDynamicActivity::class.java))
        }
    }

    private var adapter: ImageSelectAdapter? = null
    private var photoUri: Uri? = null
    /**
     * Kept in the same order as images: every add or rebuild below touches both lists, so index i
     * in one matches index i in the other.
     */
    private val selImageList = ArrayList<ImageItem>() //当前选择的所有图片
    private val maxImgCount = 1               //允许选择图片最大数，只发布一张图
    /**
     * This list, not selImageList, is what the send button passes to the presenter.
     */
    private val images = ArrayList<File>() //压缩后的图片列表
    private var backimages: ArrayList<ImageItem>? = null//new一个集合用来保存预览之后传回来的集合

    //定位系所需要的声明
    private lateinit var locationManager: LocationManager    //定位
    /**
     * Starts null, so the first fix from onLocationChanged triggers an address lookup; once set,
     * later fixes only replace it.
     */
    private var bestLocation: Location? = null //获取最佳定位位置
    /**
     * Stays null until the switch is turned off (then "") or an address arrives; whatever it holds
     * is sent with the post.
     */
    private var location: String? = null       //地址信息

    override fun initView(savedInstanceState: Bundle?) {
        tv_cancel.setOnClickListener { finish() }
        //点击发送按钮
        sb_public.setOnClickListener {
            //发布动态
            mvpPresenter?.publicDynamic(et_content.text.toString(), images, location)
        }
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //开启定位
        switchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Only the coarse permission is checked here, while the request path below asks
                // for both fine and coarse.
                if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    getLocation() //请求定位
                } else {
                    requestLocationPermission()
                }
            } else {
                // Turning the switch off clears the place so the next post is sent without it, and
                // the label falls back to the placeholder.
                location = ""
                setLocationText(location)
            }
        }
        // The adapter gets the same list instance that the code below mutates; setImages is called
        // after each change so the grid redraws.
        adapter = ImageSelectAdapter(this, selImageList, maxImgCount)
        adapter?.setOnItemClickListener(this)
        rv_images.layoutManager = GridLayoutManager(this, 4)
        rv_images.setHasFixedSize(true)
        rv_images.adapter = adapter
    }

    /*最终定位判断*/
    @SuppressLint("MissingPermission")
    private fun getLocation() {
        // Only enabled providers are scanned; the lowest accuracy value (a smaller radius) wins,
        // e.g. fixes of 30 and 12 leave the 12 one in bestLocation.
        val providers = locationManager.getProviders(true)
        for (provider in providers) {
            val lastKnownLocation = locationManager.getLastKnownLocation(provider)
            if (lastKnownLocation != null) {
                if (bestLocation == null || lastKnownLocation.accuracy < bestLocation?.accuracy!!) {
                    //得到当前最精准的位置信息
                    bestLocation = lastKnownLocation
                }
            }
        }
        // Subscribes to the network provider with a 1000 ms minimum interval and a 1 m minimum
        // distance; the same listener instance is removed in onDestroy.
        locationManager.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            1000L, 1.0f,
            locationListener
        )
        // The address is resolved right away from bestLocation when a provider had a cached fix;
        // otherwise the first update delivered later triggers the lookup.
        getAddress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the subscription would keep running and keep delivering to a listener bound
        // to a destroyed screen.
        locationManager.removeUpdates(locationListener)
    }

    /*请求定位权限*/
    @SuppressLint("WrongConstant")
    private fun requestLocationPermission() {
        // On grant the flow continues straight into getLocation, so both entry points (already
        // granted, or granted now) end in the same lookup.
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    //授予权限处理
                    getLocation()
                }

                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                    // A permanent denial cannot be asked again, so the user is sent to the app
                    // settings page instead.
                    if (!permissionsDeniedForever.isEmpty()) {
                        AppToast.showToast("您永久拒绝手机定位权限，请您手动开启该权限")
                        PermissionUtils.launchAppDetailsSettings()
                    }
                    if (!permissionsDenied.isEmpty()) {
                        AppToast.showToast("拒绝定位权限将无法获取位置")
                    }
                }

            })
            .rationale { shouldRequest -> shouldRequest.again(true) }
            .theme { activity -> ScreenUtils.setFullScreen(activity) }
            .request()
    }

    /*检查权限*/
    private fun checkPermission(permission: String): Boolean {
        //Android 6.0 以上才有动态权限的赋予
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP
                || PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, permission)
    }

    /**
     * Passes this screen to the presenter, which calls back into it through returnAddress.
     */
    override fun createPresenter(): PublicDynamicPresenter? {
        return PublicDynamicPresenter(this)
    }

    /*显示地址信息*/
    private fun setLocationText(location: String?) {
        // Both null and "" fall back to the placeholder text.
        if (!location.isNullOrEmpty()) {
            tv_location.text = location
        } else {
            tv_location.text = "未定位"
        }
    }

    @SuppressLint("WrongConstant")
    override fun onItemClick(view: View, position: Int, isAdd: Boolean) {
        // isAdd comes from the adapter: true means the add tile was tapped, false means an
        // existing picture at position.
        if (isAdd) {
            //请求相机和存储权限
            PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: MutableList<String>) {
                        //授予权限处理
                        showDialog()
                    }

                    override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            AppToast.showToast("您永久拒绝手机存储权限和相机权限，请您手动开启该权限")
                            PermissionUtils.launchAppDetailsSettings()
                        }
                        if (!permissionsDenied.isEmpty()) {
                            AppToast.showToast("拒绝该权限将无法使用该功能")
                        }
                    }

                })
                .rationale { shouldRequest -> shouldRequest.again(true) }
                .theme { activity -> ScreenUtils.setFullScreen(activity) }
                .request()

        } else {
            //预览图片,传所有已选的图片和下标
            val intent = Intent(this, ImagePreviewDelActivity::class.java)
            // The preview screen receives the adapter's current list and returns its edited
            // version under the same key, handled by previewBack via request 101.
            intent.putExtra("extra_image_items", adapter?.getImages() as ArrayList<ImageItem>)
            intent.putExtra("selected_image_position", position)
            intent.putExtra("extra_from_items", true)
            startActivityForResult(intent, 101)
        }
    }

    /**
     * Inserting an empty row into MediaStore yields a Uri the camera writes into; it is kept in
     * photoUri because the camera result is handled through photoUri rather than the returned
     * Intent.
     */
    private fun openCamera() {
        val intent = Intent()
        // 指定开启系统相机的Action
        intent.action = MediaStore.ACTION_IMAGE_CAPTURE
        val values = ContentValues()
        //通过解析者来找到存储图片的路径
        photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        //保存到指定路径image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        //request_code_camera 请求码
        startActivityForResult(intent, 102)
    }

    /*显示弹框选择*/
    private fun showDialog() {
        // Each option dismisses the dialog after starting its flow; the actual picture arrives
        // later in onActivityResult.
        CommonDialog.Builder(mContext)
            .setDialogView(R.layout.popwindow_upload)
            .setBuildChildListener(object : IDialog.OnBuildListener {
                override fun onBuildChildView(dialog: IDialog, view: View, dialogLayoutRes: Int) {
                    view.findViewById<View>(R.id.tv_pictures).setOnClickListener {
                        openCamera()
                        dialog.dismiss()
                    }
                    view.findViewById<View>(R.id.tv_phone).setOnClickListener {
                        openPic()
                        dialog.dismiss()
                    }
                    view.findViewById<View>(com.drarovik.main.fsjy.R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
                }
            })
            .setGravity(Gravity.CENTER)
            .show()
    }

    private fun openPic() {
        val photoPickerIntent = Intent()
        photoPickerIntent.type = "image/*"
        photoPickerIntent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(photoPickerIntent, 100)
    }

    /*预览照片传回*/
    private fun previewBack(intent: Intent?) {
        if (intent != null) {
            //将图片集合传回来
            backimages = intent.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
            // The returned list replaces both selImageList and images, and the files are rebuilt
            // from each item's path so the two lists stay aligned after deletions in the preview.
            if (backimages != null) {
                selImageList.clear()
                images.clear()
                selImageList.addAll(backimages!!)
                adapter?.setImages(selImageList)
                for (image in backimages!!) {
                    images.add(File(image.path))
                }
            }
        }
    }

    /*图片压缩*/
    private fun disposePhotoUri(uri: Uri?) {
        // A cancelled or empty pick reaches here as null and is ignored.
        if (uri == null) return
        val path = UriTofilePath.getRealPathFromUri(this, uri) //将Uri转换为文件路径
        /*图片压缩工具*/
        Luban.with(this)
            .load(path) //传入要压缩的图片
            .ignoreBy(100) //小于100kb的图片不压缩
            .setTargetDir(FileUtil.getPath())//压缩后的路径
            .filter { path -> !(TextUtils.isEmpty(path) || path.lowercase().endsWith(".gif")) }//gif图不压缩
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    showLoading(true)//开始压缩
                }

                // Each compressed file is added to images and mirrored as an ImageItem in
                // selImageList in the same step, keeping both lists in step.
                override fun onSuccess(file: File) {
                    hideLoading()
                    //得到压缩后的图片文件
                    images.add(file)
                    val imageItem = ImageItem()
                    imageItem.name = file.name       //图片名称
                    imageItem.path = file.absolutePath//图片路径
                    selImageList.add(imageItem)       //添加
                    adapter?.setImages(selImageList)
                }

                // On failure only the loading indicator is hidden; neither list changes, so
                // nothing is added for that picture.
                override fun onError(e: Throwable) {
                    hideLoading()
                }

            })
            .launch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a result code of -1 continues; any other code leaves the lists unchanged.
            100 -> if (resultCode == -1) {
                LogUtils.e("是否进入相册返回值")
                if (data != null) disposePhotoUri(data.data)
            }
            101 -> if (resultCode == -1) {
                previewBack(data)
            }
            102 -> if (resultCode == -1) {
                LogUtils.d("是否进入相机返回值")
                // Uses the Uri saved by openCamera, since the file is written to that Uri rather
                // than delivered in data.
                disposePhotoUri(photoUri)
            }
            else -> LogUtils.e("是否进入默认返回值")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /*返回的地址结果*/
    fun returnAddress(t: List<Address>) {
        // Only the first address is used, joined as admin area followed by locality; an empty list
        // keeps the previous location and just redraws the label.
        if (!t.isEmpty()) {
            val address = t[0]
            location = address.adminArea + address.locality
        }
        setLocationText(location)
    }

    /*实现位置监听*/
    private val locationListener: LocationListener = @SuppressLint("MissingPermission")
    object : LocationListener {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        override fun onStatusChanged(p0: String?, p1: Int, p2: Bundle?) {}

        // Provider被enable时触发此函数，比如GPS被打开
        override fun onProviderEnabled(p0: String?) {
        }

        // Provider被disable时触发此函数，比如GPS被关闭
        override fun onProviderDisabled(p0: String?) {}

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        override fun onLocationChanged(location: Location?) {
            if (location != null) {
                // Checked before bestLocation is overwritten, so the lookup fires only for the
                // first fix when no cached one existed; e.g. if getLocation already found a cached
                // fix, no update triggers another lookup.
                val first = bestLocation == null
                bestLocation = location
                if (first) getAddress()
            }
        }
    }

    /*根据位置信息去转换成城市以及街道等信息*/
    private fun getAddress() {
        // bestLocation may still be null here when no provider had a cached fix; it is passed to
        // the presenter as is.
        mvpPresenter?.getAddress(bestLocation)
    }

    override fun setLayout(): Int = R.layout.activity_public_dynamic
}
