/*
 * Wires the Koin graph. RemoteDataSource and the three repositories are singletons shared
 * app-wide, and each view model is built per owner by viewModel. Koin fills every get() from the
 * parameter's declared type, so each constructor's signature chooses which dependency it receives.
 */
package com.weather.base.core.di

import app.base.core.common.repository.FeedbackRepository
import app.base.core.common.repository.MainRepository
import com.cytaria.weather.realtime.repository.WeatherRepository
import com.cytaria.weather.realtime.vm.FeedbackViewModel
import com.cytaria.weather.realtime.vm.MainViewModel
import com.cytaria.weather.realtime.vm.WeatherViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import weather.realtime.datasource.RemoteDataSource

val appModule = module {
    single { RemoteDataSource() }
    single { WeatherRepository(get()) }
    single { FeedbackRepository(get()) }
    single { MainRepository(get()) }
    viewModel { WeatherViewModel(get()) }
    viewModel { FeedbackViewModel(get()) }
    viewModel { MainViewModel(get()) }
}
