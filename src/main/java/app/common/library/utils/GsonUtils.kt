/*
 * Wraps one shared MMKV instance as a key-value store for primitives, strings, byte arrays,
 * Parcelables and Gson JSON. Every read and write goes through ensureMmkv, which rebuilds the
 * instance if it is null, and setMmkv swaps it for all later calls. Objects and lists are written
 * as JSON strings through putValue and read back with getString plus a Gson parse, so a key must
 * be read in the same shape it was written in.
 */
package app.common.library.utils

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import lib.core.lib.ext.stringOrDefault

object GsonUtils{

    // 多进程模式
    private var mmkv: MMKV?=MMKV.defaultMMKV(2, "")

    /**
     * Rebuilds the instance lazily, so a setMmkv(null) is undone on the next access.
     */
    private fun ensureMmkv(): MMKV {
        if(mmkv==null){
            mmkv = MMKV.defaultMMKV(2, "")
        }

        return mmkv?:MMKV::class.java.newInstance()
    }

    fun <T:Parcelable> putParcelable(key:String,obj:T?){
        if(obj==null){
            return
        }
        ensureMmkv().encode(key,obj)
    }

    fun getBoolean(key:String,default:Boolean=false):Boolean{
        return ensureMmkv().LLILlI(key,default)
    }

    fun <T>putList(name: String, data:ArrayList<T>){
        val gson = Gson()
        putValue(name, gson.toJson(data))
    }
    fun clear(){
       ensureMmkv().clearAll()
    }

    /**
     * Splits on "#" as written by putJoinedList, so a stored "a#b#" gives ["a", "b", ""], and a
     * missing key gives [""].
     */
    fun getStringList(key: String):ArrayList<String>{
        val str=getString(key)
        val rlt=ArrayList<String>()
        val arr=str.split("#".toRegex())
        rlt.addAll(arr)
        return rlt
    }
    fun <T> getObject(name:String, clazz: Class<T>): T? {
        // A missing key reads as the empty default, which returns null without calling Gson.
        return if((getString(name)).isNotEmpty()) Gson().fromJson(getString(name), clazz) else null
    }

    fun getMmkv(): MMKV? = mmkv

    /**
     * 存储
     */
    fun putValue(key: String, value:Any?){
        // Unmatched types, including null, fall through to putObject, so a null value writes
        // nothing and leaves any old entry in place.
        when(value){
            is String->ensureMmkv().LlLLl丨IIL(key,value)
            is Float->ensureMmkv().I1L1IlL(key, value)
            is Boolean->ensureMmkv().丨LLl(key, value)
            is Int->ensureMmkv().l1丨丨1(key, value)
            is Long->ensureMmkv().I1丨1(key,value)
            is Double->ensureMmkv().encode(key,value)
            is ByteArray->ensureMmkv().LLI1LL(key,value)
            else->{
                putObject(key,value)
            }
        }
    }
    fun getLong(key:String,def:Long=0):Long{
        return ensureMmkv().丨l(key, def)
    }
    /**
     * 存储Object保存后为Json数据
     */
    fun <T> putObject(key: String, obj:T?) {
        val gson = Gson()
        if(obj==null){
            return
        }
        // The JSON string re-enters putValue and is stored by its String branch.
        putValue(key, gson.toJson(obj))
    }

    fun <T> getObjectList(key: String, clazz: Class<T>): ArrayList<T> {
        val gsonStr = getString(key)
        return if(gsonStr.isEmpty()) ArrayList() else {
            // Parses in two passes, first into generic JsonObject elements and then each element
            // into clazz, because T is erased at runtime.
            val jsonObjectList = Gson().fromJson<ArrayList<JsonObject>>(gsonStr, object : TypeToken<ArrayList<JsonObject>>() {}.type)
            val list = ArrayList<T>()
            for(jsonObject in jsonObjectList){
                list.add(Gson().fromJson(jsonObject,clazz))
            }
            list
        }

    }

    fun getDouble(key: String,default:Double=0.0):Double{
        return ensureMmkv().decodeDouble(key, default)
    }
    fun setMmkv(mmkv: MMKV?) {
        this.mmkv = mmkv
    }

    fun  <T>putJoinedList(name:String,data:ArrayList<T>) {
        val s= StringBuffer()
        // An empty list stores nothing, so any earlier value under name stays.
        if(data.size>0){
            for(o in data)
            {
                s.append(o)
                s.append("#")
            }

            putValue(name,s.toString())


        }

    }


    /**
     * 获取Int值
     */
    fun getInt(key: String,default:Int=-1): Int{
        return ensureMmkv().丨丨I丨l1(key,default)
    }

    fun getFloat(key:String,default:Float=0f):Float{
        return ensureMmkv().丨Iii(key, default)
    }

    fun getString(key: String, default:String=""): String {
        return stringOrDefault(ensureMmkv().Ii1l(key, default), default)
    }

    /**
     * 获取mmkv数据
     */
    fun <T:Parcelable> getParcelable(key: String,clz:Class<T>): T? {
        return ensureMmkv().decodeParcelable(key, clz)
    }

    /**
     * 删除key对应的数据
     */
    fun remove(key: String) {
        ensureMmkv().丨i1liLli丨(key)
    }
}
