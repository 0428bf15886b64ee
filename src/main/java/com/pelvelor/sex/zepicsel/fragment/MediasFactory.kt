/*
 * Builds every requested ViewModel as a MediasViewModel that shares the one MediasRepository given
 * to the factory.
 */
package com.pelvelor.sex.zepicsel.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MediasFactory constructor(private val mediasRepository: MediasRepository):
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T{
        return MediasViewModel(mediasRepository) as T
    }


}
