package app.base.core.common.repository

import weather.realtime.datasource.RemoteDataSource

class MainRepository(private val remoteDataSource: RemoteDataSource)
