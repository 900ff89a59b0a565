/*
 * Collects LatLng values from a flow and publishes each one to the view model's state as a
 * Success.
 */
package it.beltevio.pets.screens

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.FlowCollector

class LocationCollector(private val viewModel: ViewModel) :
    FlowCollector<LatLng> {
    override suspend fun emit(value: LatLng) {
        viewModel._viewState.value = ViewState.Success(value)
    }
}
