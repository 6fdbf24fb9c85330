/*
 * Room DAO of LIKE queries over the CITY table, reading rows as CityInfo; LiveData methods re-emit
 * whenever the table changes, while suspend methods query once and must run in a coroutine. Each
 * argument is bound as given, so callers add % wildcards for partial matches.
 */
package app.core.common.module.city.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

@Dao
interface CityDao {

    /**
     * One pattern is tried against the city, district and province search columns; a row matches
     * if any one matches, and at most 50 rows return.
     */
    @Query("SELECT * FROM CITY WHERE NAME_SEARCH_CN LIKE :str or DISTRICT_SEARCH_CN like :str or PROVCN_SEARCH_CN like :str limit 50")
    fun searchCities(str: String): LiveData<List<CityInfo>>

    @Query("SELECT * from CITY where NAME_EN like :str")
    fun findCitiesByNameEn(str: String): LiveData<List<CityInfo>>

    @Query("SELECT * FROM CITY WHERE NAME_SEARCH_CN LIKE :str")
    fun observeCitiesByName(str: String): LiveData<List<CityInfo>>

    @Query("SELECT * FROM CITY WHERE NAME_SEARCH_CN LIKE :str")
    suspend fun findCitiesByName(str: String): List<CityInfo>?

    @Query("SELECT * from CITY where PROVCN_SEARCH_CN like :str and NAME_SEARCH_CN like :cityName")
    suspend fun searchByProvinceAndName(str: String, cityName: String): List<CityInfo>?

    @Query("SELECT * from CITY where PROVCN_SEARCH_CN like :str and DISTRICT_SEARCH_CN like :cityName")
    suspend fun searchByProvinceAndDistrict(str: String, cityName: String): List<CityInfo>?

    @Query("SELECT * from CITY where PROV_EN like :str")
    fun findCitiesByProvinceEn(str: String): LiveData<List<CityInfo>>

    @Query("SELECT * from CITY where PROVCN_SEARCH_CN like :str")
    fun observeCitiesByProvince(str: String): LiveData<List<CityInfo>>

    /**
     * Same query as observeCitiesByProvince.
     */
    @Query("SELECT * from CITY where PROVCN_SEARCH_CN like :str")
    fun findCitiesByProvince(str: String): LiveData<List<CityInfo>>

    @Query("SELECT * from CITY where DISTRICT_SEARCH_CN like :str")
    fun findCitiesByDistrict(str: String): LiveData<List<CityInfo>>

}
