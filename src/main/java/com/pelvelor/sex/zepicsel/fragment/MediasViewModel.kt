/*
 * Starts background media loads from MediasRepository and exposes their results through two
 * LiveData holders. A type code picks photo, video or audio, and each load hands the repository
 * the matching LiveData together with the format.
 */
package com.pelvelor.sex.zepicsel.fragment

import androidx.lifecycle.MutableLiveData
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelvelor.sex.zepicsel.adapter.CmGroupEntity
import com.pelvelor.sex.zepicsel.entity.FileModel

class MediasViewModel constructor(private val repo: MediasRepository) : BaseViewModel() {

    /**
     * All three getMedia loaders receive this one holder, whatever the media kind.
     */
    val photosLiveData =
        MutableLiveData<ArrayList<CmGroupEntity<Photo>>>()

    /**
     * Handed only to getFileModelMedia loads, separate from photosLiveData.
     */
    val fileModelsLiveData = MutableLiveData<ArrayList<CmGroupEntity<FileModel>>>()

    fun getFileModelMedia(
        format: String,
        type: String,
        fileModels: List<FileModel>
    ) {
        // The album tabs' codes: "1" all files, "2" photos and "3" videos; any other code starts no load.
        when (type) {
            "1" -> {
                launchOnUI {
                    repo.loadFileModels(
                        fileModelsLiveData, format, fileModels
                    )
                }
            }
            "2" -> {
                launchOnUI {
                    repo.loadPhotoFileModels(
                        fileModelsLiveData, format, fileModels
                    )
                }
            }
            "3" -> {
                launchOnUI {
                    repo.loadVideoFileModels(
                        fileModelsLiveData, format, fileModels
                    )
                }
            }
        }
    }
    fun getMedia(
        format: String,
        type: String,
    ) {
        // Uses the same codes; for example, type "2" runs loadVideos on the IO dispatcher with
        // photosLiveData.
        when (type) {
            "1" -> {
                launchOnUI {
                    repo.loadPhotos(    photosLiveData, format)

                }
            }
            "2" -> {
                launchOnUI {
                    repo.loadVideos(    photosLiveData, format)

                }
            }
            "3" -> {
                launchOnUI {
                    repo.loadAudios(    photosLiveData, format)

                }
            }
        }
    }


}
