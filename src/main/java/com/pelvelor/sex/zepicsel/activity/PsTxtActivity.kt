/*
 * Lets the user lay text stickers over an image and then bake them into a bitmap. The screen runs
 * in one of two modes. When a "Picture" extra is passed, it loads that image with Glide into
 * BitmapHolder.bitmap, and "apply" hands a merged result to PsSaveActivity. With no extra, it
 * edits the BitmapHolder.bitmap left by an earlier screen and returns RESULT_OK to its caller.
 * The typeface list, the two color pickers and the alpha bar set the defaults that showTextDialog
 * uses for new stickers, and they also push changes onto the selected TextSticker. After
 * fl_picture is laid out, the image view and the sticker view are sized to the same fitted
 * rectangle.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ad.AdActivity
import com.pelvelor.sex.zepicsel.adapter.TypefaceAdapter
import com.pelvelor.sex.zepicsel.util.BitmapHolder
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.pelvelor.sex.zepicsel.view.ColorPickerView
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.TextInputDialog
import com.zero.magicshow.stickers.TextSticker
import kotlinx.android.synthetic.main.txt_activity.*
import kotlin.concurrent.thread

/**
 * 编辑文本
 */
class PsTxtActivity : AdActivity() {

    override fun getLayoutId(): Int = R.layout.txt_activity

    /**
     * Registered only in picture mode, so it stays null when the screen edits an existing bitmap.
     */
    private var saveLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Set by loadPicture. It chooses between the picture-mode and in-place paths in init and
     * saveAndNext.
     */
    private var hasPicture: Boolean = false

    /**
     * Starts as cyan. New stickers get this color, and both pickers overwrite it.
     */
    private var textColor = Color.rgb(0, 255, 255)

    private lateinit var typefaceAdapter: TypefaceAdapter

    /**
     * loadPicture must run first, because it sets hasPicture. Without a picture the screen needs a
     * bitmap already in BitmapHolder.bitmap. If there is none, it closes at once and skips
     * setupViews.
     */
    override fun init() {
        topBar.setTitle("文字")
        topBar.addLeftBackImageButton().setOnClickListener(::onBackClick)
        topBar.addRightTextButton("应用", 2131232024).setOnClickListener(::onNextClick)

        /*获取图片*/
        loadPicture()
        if (!hasPicture) {
            if (BitmapHolder.bitmap != null) {
                // In picture mode the layout is triggered later from the Glide callback instead.
                layoutImage()
            } else {
                finish()
                return
            }
        }
        setupViews()
    }

    /**
     * 关闭广告，生成图片
     */
    override fun onAdClosed() {
        super.onAdClosed()
        // Posting defers the merge until after the ad callback has returned.
        topBar.post {
            commitAndFinish()
        }
    }

    /**
     * 生成图片，退出编辑
     */
    private fun commitAndFinish() {
        // The sticker view is locked before merging. It stays locked, because the activity
        // finishes right after.
        sticker.isLocked = true
        BitmapHolder.bitmap = ImageUtils.overlayBitmap(BitmapHolder.bitmap, sticker.createBitmap())
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onNextClick(v: View) {
        saveAndNext()
    }

    private fun setupViews() {
        typefaceAdapter = TypefaceAdapter()
        typefaceAdapter.setOnItemClickListener(::onTypefaceSelected)
        recycler_typeface.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_typeface.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_typeface.adapter = typefaceAdapter

        /*字体颜色*/
        color_picker.setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView, color: Int) {
                // The main picker rebuilds color_list as black, the chosen color and white.
                // textColor then takes whatever color_list reports, not the raw picker value.
                color_list.setColors(Color.BLACK, color, Color.WHITE)
                textColor = color_list.getColor()
                val current = sticker.getCurrentSticker()
                if (current is TextSticker) {
                    current.setTextColor(textColor)
                    sticker.invalidate()
                }
            }

            override fun onStartTrackingTouch(picker: ColorPickerView) {

            }

            override fun onStopTrackingTouch(picker: ColorPickerView) {

            }
        })
        // Seeds the secondary list around the default color before any picking happens.
        color_list.setColors(Color.BLACK, textColor, Color.WHITE)
        color_list.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView, color: Int) {
                textColor = color
                val current = sticker.getCurrentSticker()
                if (current is TextSticker) {
                    current.setTextColor(textColor)
                    sticker.invalidate()
                }
            }

            override fun onStartTrackingTouch(picker: ColorPickerView) {

            }

            override fun onStopTrackingTouch(picker: ColorPickerView) {
            }
        })

        /*透明度*/
        sb_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Dragging only updates the label. The sticker is changed once, when tracking
                // stops.
                tv_alpha.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val current = sticker.getCurrentSticker()
                if (current is TextSticker) {
                    // Maps progress to the sticker value as 55 + 2p. For example, progress 0 gives
                    // 55 and progress 100 gives 255.
                    current.setAlpha(55 + sb_alpha.progress * 2)
                    sticker.invalidate()
                }
            }
        })

        // Selecting a sticker syncs the typeface list and alpha bar to that sticker.
        sticker.setOnCheckStickerListener(::onStickerChecked)

        qib_add.setOnClickListener(::onAddClick)

        rg_txt.setOnCheckedChangeListener(::onModeChanged)

        loadTypefaces()
    }

    private fun onTypefaceSelected(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        // The sticker changes only when setCheckedPosition returns true.
        if (typefaceAdapter.setCheckedPosition(pos)) {
            val current = sticker.getCurrentSticker()
            if (current is TextSticker) {
                current.setTypeface(typefaceAdapter.getItem(pos))
                current.resizeText()
                sticker.invalidate()
            }
        }
    }

    private fun onStickerChecked(sticker: Sticker?) {
        if (sticker is TextSticker) {
            typefaceAdapter.updateCheckedItem(sticker.getTypeface())
            // Inverse of the alpha mapping using integer division. For example, 255 gives
            // (255-55)/2 = 100, and 56 gives 0.
            sb_alpha.progress = (sticker.getAlpha() - 55) / 2
        }
    }

    private fun onAddClick(v: View) {
        showTextDialog()
    }

    private fun onModeChanged(group: RadioGroup, checkedId: Int) {
        // Exactly one panel is visible per mode: typefaces, colors, or the alpha bar with its
        // label.
        when (checkedId) {
            R.id.rb_txt -> {
                recycler_typeface.visibility = View.VISIBLE
                ll_txt.visibility = View.GONE

                sb_alpha.visibility = View.GONE
                tv_alpha.visibility = View.GONE
            }
            R.id.rb_color -> {
                recycler_typeface.visibility = View.GONE
                ll_txt.visibility = View.VISIBLE

                sb_alpha.visibility = View.GONE
                tv_alpha.visibility = View.GONE
            }
            R.id.rb_alpha -> {
                recycler_typeface.visibility = View.GONE
                ll_txt.visibility = View.GONE

                sb_alpha.visibility = View.VISIBLE
                tv_alpha.visibility = View.VISIBLE
            }
        }
    }

    private fun loadPicture() {
        // The string extra is handed to Glide as its load source.
        val uri = intent.getStringExtra("Picture")
        hasPicture = !uri.isNullOrEmpty()
        if (hasPicture) {
            saveLauncher =
                registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult(),
                    ::onSaveResult
                )
            // Both Glide callbacks dismiss this; loadTypefaces also dismisses loading.
            showLoading("")
            Glide.with(this)
                .asBitmap()
                .load(uri)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        dismissLoading()
                        // Stored before layoutImage, because adjustImageLayout reads
                        // BitmapHolder.bitmap.
                        BitmapHolder.bitmap = resource
                        layoutImage()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // On failure BitmapHolder.bitmap is left as it was and only a tip is shown.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        dismissLoading()
                        showTip(topBar, "图片错误")
                    }
                })
        }
    }

    private fun onSaveResult(result: ActivityResult) {
        // Only a successful save closes this screen. Any other result returns the user to editing.
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    private fun loadTypefaces() {
        // Fonts are read from assets on a worker thread. The list is handed to the adapter through
        // runOnUiThread.
        thread {
            val list = ArrayList<Typeface>()
            // The default typeface is always at position 0, ahead of the asset fonts.
            list.add(Typeface.DEFAULT)
            // assets.list can return null, in which case only the default typeface is offered.
            val fonts = assets.list("typeface")
            fonts?.forEach {
                val typeface = Typeface.createFromAsset(assets, "typeface/$it")
                list.add(typeface)
            }
            runOnUiThread {
                dismissLoading()
                typefaceAdapter.setNewInstance(list)
            }
        }
    }

    private fun saveAndNext() {
        // There are four cases, depending on mode and on sticker.isNoneSticker().
        if (hasPicture) {
            // When isNoneSticker() returns true, the held bitmap goes to the save screen unmerged.
            if (sticker.isNoneSticker()) {
                saveLauncher?.launch(Intent(this, PsSaveActivity::class.java))
            } else {
                // The lock is released after merging, so editing can continue if the save screen
                // returns without RESULT_OK. The merged bitmap replaces the held one.
                sticker.isLocked = true
                BitmapHolder.bitmap =
                    ImageUtils.overlayBitmap(BitmapHolder.bitmap, sticker.createBitmap())
                sticker.isLocked = false
                saveLauncher?.launch(Intent(this, PsSaveActivity::class.java))
            }
        } else {
            if (sticker.isNoneSticker()) {
                // Finishes without setting a result, so the caller gets the default canceled code.
                finish()
            } else {
                sticker.isLocked = true
                // In this mode the merge replaces BitmapHolder.bitmap, which the caller reads
                // after RESULT_OK.
                BitmapHolder.bitmap =
                    ImageUtils.overlayBitmap(BitmapHolder.bitmap, sticker.createBitmap())
                sticker.isLocked = false
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Empty input shows a toast and keeps the dialog open. Otherwise the dialog closes and a
     * sticker is added using the current color, typeface and alpha defaults.
     */
    private fun showTextDialog() {
        val dialog = TextInputDialog(this)
        dialog.setOnConfirmListener(object : TextInputDialog.OnConfirmListener() {
            override fun onConfirm(dialog: TextInputDialog) {
                val text = dialog.getText()
                if (text.isNullOrEmpty()) {
                    val toast = Toast.makeText(this@PsTxtActivity, "请输入文字！", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    dialog.dismiss()
                    StickerUtils.addTextSticker(
                        sticker,
                        text,
                        textColor,
                        typefaceAdapter.getCheckedItem() as Typeface?,
                        55 + sb_alpha.progress * 2
                    )
                }
            }
        })
        dialog.show()
    }

    private fun layoutImage() {
        // Posting waits until fl_picture has been measured, since its width and height are 0
        // before layout.
        fl_picture.post { adjustImageLayout() }
    }

    private fun adjustImageLayout() {
        val params = image.layoutParams
        // Fits the bitmap inside the frame while keeping its aspect ratio. For example, a
        // 2000x1000 bitmap (ratio 2.0) in a 1080x1440 frame (ratio 0.75) becomes 1080x540. A
        // 1000x2000 bitmap (ratio 0.5) in the same frame becomes 720x1440.
        val bitmapRatio = BitmapHolder.bitmap.width.toFloat() / BitmapHolder.bitmap.height
        val frameRatio = fl_picture.width.toFloat() / fl_picture.height
        if (bitmapRatio > frameRatio) {
            params.width = fl_picture.width
            params.height = (fl_picture.width / bitmapRatio).toInt()
        } else {
            params.width = (bitmapRatio * fl_picture.height).toInt()
            params.height = fl_picture.height
        }
        image.layoutParams = params
        image.setImageBitmap(BitmapHolder.bitmap)

        /* 设置 sticker 与 image 大小相等 */
        val layoutParams = sticker.layoutParams
        // Copies the fitted size so the sticker area lies exactly over the displayed image.
        layoutParams.width = params.width
        layoutParams.height = params.height
        sticker.layoutParams = layoutParams
    }
}
