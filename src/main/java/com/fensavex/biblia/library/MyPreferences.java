/*
 * Keeps the app's settings and saved favorites in one private SharedPreferences file, PREFS_NAME.
 * The constructor reads every key into a field once, and most getters return that cached field.
 * Each setter writes its key with commit() and then updates the field. Favorites are stored as
 * numbered key pairs, "fav"+i for the text and "favName"+i for the title, with favCount as the
 * highest slot in use. All favorite methods read and shift those numbered keys.
 */
package com.fensavex.biblia.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class MyPreferences {

    public static final String PREFS_NAME = "MyPrefsFile";//nombre de archivo
    private SharedPreferences setting;// variable para acceder al archivo de preferencias

    private boolean colorBack = false;
    private Integer textSize = 10;
    /**
     * Mirrors the stored "favCount" key and is the highest favorite slot in use. Slots are
     * numbered from 1, because addToFavorites increments this value before it writes.
     */
    private int favCount = 0;
    private boolean firstTime = true;
    private String adId = "";
    private String adMobId = "";
    private String adIntertiId = "";
    private int bookSelected = 1;
    private int chapterSelected = 1;
    private String bookSelectName = "";
    private int chapterCount = 0;
    private int selectedBtId = 0;
    private String seachText = "";
    private boolean news = true;
    private boolean turnNotification;
    /**
     * Reminder time, loaded with the defaults 9, 0 and 0 when the keys are missing.
     */
    private int hour, minute, seconds;
    private boolean notifications, lecturaDiaria, am;
    private boolean firstTimeAlarm;
    private boolean firstTimeAlarmV2;
    private int lastBook = 1;
    private int lastChapter = 1;
    private int lastTestament = 1;
    private String UserId, tocken, device_id;



    /**
     * Each field is filled from its key, or from the default given here when the key is missing.
     * Values saved later through a different MyPreferences instance are not seen by this
     * instance's cached getters. Only getUserId and getDevice_id read the file again.
     */
    public MyPreferences(Context context) {
        setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        colorBack = setting.getBoolean("colorBack", false);
        firstTime = setting.getBoolean("firstTime", true);
        news = setting.getBoolean("news", true);
        textSize = setting.getInt("textSize", 10);
        favCount = setting.getInt("favCount", 0);
        adId = setting.getString("adId", "ca-app-pub-0000000000000000/0000000000");
        adMobId = setting.getString("adMobId", "YOUR_ADMOB_ID");
        adIntertiId = setting.getString("adIntertiId", "");
        // With no stored value, bookSelected and chapterSelected start at 0, not at the 1 set in
        // their field declarations.
        bookSelected = setting.getInt("bookSelected", 0);
        chapterSelected = setting.getInt("chapterSelected", 0);
        chapterCount = setting.getInt("chapterCount", 0);
        bookSelectName = setting.getString("bookSelectName", "");
        selectedBtId = setting.getInt("selectedBtId", 0);
        seachText = setting.getString("seachText", "");
        turnNotification = setting.getBoolean("turnNotification", true);
        hour = setting.getInt("hour", 9);
        minute = setting.getInt("minute", 0);
        seconds = setting.getInt("seconds", 0);
        firstTimeAlarm = setting.getBoolean("firstTimeAlarm", true);
        firstTimeAlarmV2 = setting.getBoolean("firstTimeAlarmV2", true);
        lastBook = setting.getInt("lastBook", 1);
        lastChapter = setting.getInt("lastChapter", 1);
        lastTestament = setting.getInt("lastTestament", 1);
        notifications = setting.getBoolean("notifications", true);
        lecturaDiaria = setting.getBoolean("lecturaDiaria", true);
        am = setting.getBoolean("am", true);
        UserId = setting.getString("UserId", "");
        tocken = setting.getString("tocken", "");
        device_id = setting.getString("device_id", "");

    }

    /**
     * commit() writes to storage synchronously before the cached field changes, so a new instance
     * built right after this call reads the new size. A null argument fails when it is unboxed for
     * putInt.
     */
    public void setTextSize(Integer textSize1) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("textSize", textSize1);
        edit.commit();
        textSize = textSize1;
    }

    //setColor
    public void setColor(boolean colorback) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean("colorBack", colorback);
        edit.commit();
        colorBack = colorback;
    }
    //setFirtsTime
    public void setFirtsTime(boolean firstTime1) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean("firstTime", firstTime1);
        edit.commit();
        firstTime = firstTime1;
    }

    //add to favorites
    public void addToFavorites(String tittle_, String text_) {
        // The count is raised and saved first, and the new value is the slot to write. With
        // favCount 0, the first favorite goes to "fav1" and "favName1", and favCount becomes 1.
        addFavCount(true);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("fav" + favCount, text_);
        edit.putString("favName" + favCount, tittle_);
        edit.commit();
    }

    /**
     * Appends the text after two line breaks to the stored favorite text. If the slot is empty,
     * the result starts with "\n\n". Neither the title nor favCount changes.
     */
    public void addToExistemFav(int index, String text) {
        String newText = setting.getString("fav" + index, "") + "\n" + "\n" + text;
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("fav" + index, newText);
        edit.commit();
    }

    /**
     * Overwrites only the title key of that slot.
     */
    public void renameFav(int index, String text) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("favName" + index, text);
        edit.commit();
    }

    public String getFavName(int index) {
        return setting.getString("favName" + index, "");
    }

    //remove from favorites
    public void removeFomFavorites(int index) {
        // Compacts the slots, so no gap is left where the removed entry was. For example, with
        // favCount 3 and index 2, slots 0, 1 and 3 are kept and rewritten as 0, 1 and 2, and
        // favCount drops to 2. The old key at slot 3 stays in the file but lies past favCount, so
        // no loop reads it.
        ArrayList<String> favSource = new ArrayList<>();
        ArrayList<String> favName = new ArrayList<>();
        SharedPreferences.Editor edit = setting.edit();

        // The loop covers slot 0 to favCount inclusive, matching the range that getFavorites
        // returns.
        for (int i = 0; i <= favCount; i++) {
            if (i != index) {
                favSource.add(setting.getString("fav" + i, ""));
                favName.add(setting.getString("favName" + i, ""));
            }
        }

        // Each kept pair is written back from slot 0 upward, with a commit on every pass.
        for (int i = 0; i < favSource.size(); i++) {
            edit.putString("fav" + i, favSource.get(i));
            edit.putString("favName" + i, favName.get(i));
            edit.commit();
        }

        // Decrements favCount after the rewrite, so the count drops by one whatever index was
        // passed.
        addFavCount(false);

    }

    //get favorite
    public ArrayList<String> getFavorites() {
        // Returns favCount + 1 entries, slot 0 included, which is "" unless something was stored
        // there. With favCount 2, the list holds the values of "fav0", "fav1" and "fav2", so list
        // positions match the slot numbers that other methods take.
        ArrayList<String> arrData = new ArrayList<>();
        for (int i = 0; i <= favCount; i++) {
            arrData.add(setting.getString("fav" + i, ""));
        }
        return arrData;
    }

    //get favorite names
    public ArrayList<String> getFavoritesNames() {
        ArrayList<String> arrData = new ArrayList<>();
        for (int i = 0; i <= favCount; i++) {
            arrData.add(setting.getString("favName" + i, ""));
        }
        return arrData;
    }

    public String getFavoriteFromIndex(int index) {
        // Puts a line break before the stored text. A missing slot gives just "\n".
        return "\n" + setting.getString("fav" + index, "");
    }

    //addFavCount
    private void addFavCount(Boolean more) {
        // The only place favCount changes. The field and the "favCount" key are updated together,
        // so the count survives a restart.
        SharedPreferences.Editor edit = setting.edit();

        if (more) {
            favCount++;
        } else {
            favCount--;
        }

        edit.putInt("favCount", favCount);
        edit.commit();
    }

    public int getFavCount() {
        return favCount;
    }

    //compare name
    public int compareNames(String name){
        // Compares trimmed titles across slots 0 to favCount and keeps the last match, so with
        // duplicate titles the highest slot wins. Returns -1 when nothing matches. A null name
        // throws when it is trimmed.
        int indFavName = -1;
        for (int i = 0; i <= favCount; i++) {
            String temp = setting.getString("favName" + i, "").trim();
            if(temp.equals(name.trim())){
                indFavName = i;
            }
        }
        return indFavName;
    }
    //getTextSize
    public Integer getTextSize() {
        return textSize;
    }

    //getColor
    public boolean getColor() {
        return colorBack;
    }

    //getFirtsTime
    public boolean getFirtsTime() {
        return firstTime;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adI) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("adId", adI);
        edit.commit();
        adId = adI;
    }

    public String getAdIntertiId() {
        return adIntertiId;
    }

    public void setAdIntertiId(String adIntertiId1) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("adIntertiId", adIntertiId1);
        edit.commit();
        adIntertiId = adIntertiId1;
    }
    //getBookSelected
    public int getBookSelected() {
        return bookSelected;
    }

    //setBookSelected
    public void setBookSelected(int bkId) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("bookSelected", bkId);
        edit.commit();
        bookSelected = bkId;
    }

    //getchapterSelected
    public int getChapterSelected() {
        return chapterSelected;
    }

    //setChapterSelected
    public void setChapterSelected(int ChapterId) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("chapterSelected", ChapterId);
        edit.commit();
        chapterSelected = ChapterId;
    }

    //getBookSelectName
    public String getBookSelectName() {
        return bookSelectName;
    }

    //setBookSelectName
    public void setBookSelectName(String bkName) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("bookSelectName", bkName);
        edit.commit();
        bookSelectName = bkName;
    }

    //getChapterCount
    public int getChapterCount() {
        return chapterCount;
    }

    //setChapterCount
    public void setChapterCount(int chCount) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("chapterCount", chCount);
        edit.commit();
        chapterCount = chCount;
    }

    //getSelectedBtId
    public int getSelectedBtId() {
        return selectedBtId;
    }

    //setSelectedBtId
    public void setSelectedBtId(int stIt) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("selectedBtId", stIt);
        edit.commit();
        selectedBtId = stIt;
    }

    //getSeachText
    public String getSeachText() {
        return seachText;
    }

    //setSeachText
    public void setSeachText(String seachText1) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("seachText", seachText1);
        edit.commit();
        seachText = seachText1;
    }

    //isNewsActive
    public boolean isNews() {
        return news;
    }

    //setNewsActive
    public void setNews(boolean news1) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean("news", news1);
        edit.commit();
        news = news1;
    }

    public String getAdMobId() {
        return adMobId;
    }

    public void setAdMobId(String adMobId1) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("adMobId", adMobId1);
        edit.commit();
        adMobId = adMobId1;
    }

    public boolean isTurnNotification() {
        return turnNotification;
    }

    /**
     * Defaults to true when the key is missing. The field is set before the write, unlike the
     * setters above.
     */
    public void setTurnNotification(boolean turnNotification) {
        this.turnNotification = turnNotification;
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean("turnNotification", turnNotification);
        edit.commit();
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("hour", hour);
        edit.commit();
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("minute", minute);
        edit.commit();
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("seconds", seconds);
        edit.commit();
    }

    public boolean isFirstTime() {
        // Reads the "firstTimeAlarm" flag, not "firstTime". getFirtsTime returns that one.
        return firstTimeAlarm;
    }

    public boolean isFirstTimeV2() {
        // Separate "firstTimeAlarmV2" flag, also true until setFirstTimeAlarmV2 stores false.
        return firstTimeAlarmV2;
    }

    public void setFirstTimeAlarm(boolean firstTimeAlarm) {
        this.firstTimeAlarm = firstTimeAlarm;
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean("firstTimeAlarm", firstTimeAlarm);
        edit.commit();
    }

    public void setFirstTimeAlarmV2(boolean is){
        this.firstTimeAlarmV2 = is;
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean("firstTimeAlarmV2", is);
        edit.commit();
    }

    public int getLastBook() {
        return lastBook;
    }

    public void setLastBook(int lastBook) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("lastBook", lastBook);
        edit.commit();
        this.lastBook = lastBook;
    }

    public int getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(int lastChapter) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("lastChapter", lastChapter);
        edit.commit();
        this.lastChapter = lastChapter;
    }

    public int getLastTestament() {
        return lastTestament;
    }

    public void setLastTestament(int lastTestament) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("lastTestament", lastTestament);
        edit.commit();
        this.lastTestament = lastTestament;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public void setNotifications(boolean notifications) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean("notifications", notifications);
        edit.commit();
        this.notifications = notifications;
    }

    public boolean isLecturaDiaria() {
        return lecturaDiaria;
    }

    public void setLecturaDiaria(boolean lecturaDiaria) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean("lecturaDiaria", lecturaDiaria);
        edit.commit();
        this.lecturaDiaria = lecturaDiaria;
    }

    public boolean isAm() {
        return am;
    }

    public void setAm(boolean am) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean("am", am);
        edit.commit();
        this.am = am;
    }

    public String getUserId() {
        // Reads the key from the file on every call, so it sees an id saved through another
        // MyPreferences instance.
        UserId = setting.getString("UserId", "");
        return UserId;
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("UserId", userId);
        edit.commit();
        UserId = userId;
    }

    public String getTocken() {
        return tocken;
    }

    public void setTocken(String tocken) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("tocken", tocken);
        edit.commit();
        this.tocken = tocken;
    }

    public String getDevice_id() {
        // Like getUserId, this rereads storage instead of trusting the value cached when the
        // instance was built.
        device_id = setting.getString("device_id", "");
        return device_id;
    }

    public void setDevice_id(String device_id) {
        SharedPreferences.Editor edit = setting.edit();
        edit.putString("device_id", device_id);
        edit.commit();
        this.device_id = device_id;
    }

}
