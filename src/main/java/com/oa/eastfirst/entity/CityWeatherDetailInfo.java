/*
 * A parcelable bag of nine text fields that the adapters read to fill rank rows. Every value, rain
 * and temperature included, stays a string, so it is shown exactly as received.
 */
package com.oa.eastfirst.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A place's reading in a ranking or forecast table: temperature, rain (now and over 1, 3, 6 and 24 hours) and wind. */
public class CityWeatherDetailInfo implements Parcelable {
    private String cityName;
    /**
     * The date fills the middle column of WeatherAdapter rows.
     */
    private String date;
    private String temp;
    /**
     * Used as the row label by WeatherAdapter when cityName is null.
     */
    private String rainAmount;
    /**
     * Takes the temperature's place in the value column of the wind ranking.
     */
    private String wind_strength;
    /**
     * The rain fields start null, and RainAmountAdapter joins them as text: with oneHRain "1.2"
     * and the others unset, the middle column reads "1.2 / null / null".
     */
    private String oneHRain;
    private String threeHRain;
    private String sixHRain;
    private String twentyFourHRain;

    public CityWeatherDetailInfo() {
    }

    /**
     * Reads the nine fields in the order writeToParcel writes them; the two lists must change
     * together or values land in the wrong fields.
     */
    protected CityWeatherDetailInfo(Parcel in) {
        cityName = in.readString();
        date = in.readString();
        temp = in.readString();
        rainAmount = in.readString();
        wind_strength = in.readString();
        oneHRain = in.readString();
        threeHRain = in.readString();
        sixHRain = in.readString();
        twentyFourHRain = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeString(date);
        dest.writeString(temp);
        dest.writeString(rainAmount);
        dest.writeString(wind_strength);
        dest.writeString(oneHRain);
        dest.writeString(threeHRain);
        dest.writeString(sixHRain);
        dest.writeString(twentyFourHRain);
    }

    /**
     * The parcel holds no file descriptors, so this is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable: lets intents and bundles rebuild the object through the parcel
     * constructor.
     */
    public static final Creator<CityWeatherDetailInfo> CREATOR = new Creator<CityWeatherDetailInfo>() {
        @Override
        public CityWeatherDetailInfo createFromParcel(Parcel in) {
            return new CityWeatherDetailInfo(in);
        }

        @Override
        public CityWeatherDetailInfo[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new CityWeatherDetailInfo[size];
        }
    };

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getRainAmount() {
        return rainAmount;
    }

    public void setRainAmount(String rainAmount) {
        this.rainAmount = rainAmount;
    }

    public String getWind_strength() {
        return wind_strength;
    }

    public void setWind_strength(String wind_strength) {
        this.wind_strength = wind_strength;
    }

    public String getOneHRain() {
        return oneHRain;
    }

    public void setOneHRain(String oneHRain) {
        this.oneHRain = oneHRain;
    }

    public String getThreeHRain() {
        return threeHRain;
    }

    public void setThreeHRain(String threeHRain) {
        this.threeHRain = threeHRain;
    }

    public String getSixHRain() {
        return sixHRain;
    }

    public void setSixHRain(String sixHRain) {
        this.sixHRain = sixHRain;
    }

    public String getTwentyFourHRain() {
        return twentyFourHRain;
    }

    public void setTwentyFourHRain(String twentyFourHRain) {
        this.twentyFourHRain = twentyFourHRain;
    }
}
