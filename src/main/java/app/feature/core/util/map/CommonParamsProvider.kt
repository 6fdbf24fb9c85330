/*
 * Collects common request parameters: OS level, ROM name and version, the app's target SDK and two
 * XMParam maps. Any exception is only logged, so callers may get a partial or empty map.
 */
package app.feature.core.util.map

import com.xm.xmcommon.XMParam

import app.common.library.utils.AppContext

import java.util.HashMap

object CommonParamsProvider {

    /**
     * 公共参数：
     * oslevel	系统版本
     * brandosname and brandosversion	品牌系统名和版本
     * target_version	目标SDK版本
     * 以及XMParam提供的通用参数
     */
    fun getCommonParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        try {
            val appCommonParamMap = XMParam.getAppCommonParamMap()
            val secondAppCommonParamMap = XMParam.getSecondAppCommonParamMap()
            map["oslevel"] = ""+RomUtils.getOsLevel()
            map["brandosname"] = RomUtils.getRomName()
            map["brandosversion"] = RomUtils.getRomVersion()
            map["target_version"] = ""+ AppContext.getApplication().applicationInfo.targetSdkVersion
            // The XMParam maps go in after the fixed keys, so a matching key there overwrites
            // them, and the second map overwrites the first.
            map.putAll(appCommonParamMap)
            map.putAll(secondAppCommonParamMap)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return map
    }

}
