/*
 * Keeps the ordered list of main pages on screen. It builds that list from a saved order string
 * and an A/B flag that shows or hides the scanning page. The order is stored in
 * main_pager_data_sort as enum ordinals joined by "_", or as the marker default_main_pager_sort
 * until the first reorder. loadPagers clears and refills the same list object that getPagers hands
 * out, and saves a normalized order string. reorder moves one entry, saves the result, reloads,
 * and tells listeners the new position of the selected page.
 */
package com.calculator.online.scientific.ui.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calculator.ad.abtest.AbtestManager;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainPagerRepository {
    /**
     * Lazy double-checked singleton; volatile makes the constructed instance visible to other
     * threads. The first getInstance call reads preferences and the A/B config through loadPagers.
     */
    private static volatile MainPagerRepository instance;
    private List<MainPagerDataBinder> pagers = new ArrayList<>();
    /**
     * Listeners are kept in a HashSet, so they are notified in no fixed order.
     */
    private Set<OnPagerSelectedListener> listeners = new HashSet<>();

    public static MainPagerRepository getInstance(){
        if(instance == null){
            synchronized (MainPagerRepository.class){
                if(instance == null){
                    instance = new MainPagerRepository();
                }
            }
        }

        return instance;
    }

    private MainPagerRepository(){
        loadPagers();
    }

    public List<MainPagerDataBinder> getPagers(){
        return pagers;
    }

    public void addListener(OnPagerSelectedListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void loadPagers(){

        //先清除;
        if(null != pagers && pagers.size() != 0){
            pagers.clear();
        }

        // Scanning is shown only when the config value is exactly 1.
        boolean isShowScanning = AbtestManager.getInstance().getConfiguration(AbtestManager.typeIdScanning396).getmIsScanningShow() == 1L;

        String sort = ContextHolder.getContext()
                .getSharedPreferences("sp_default_main_process", Context.MODE_PRIVATE)
                .getString("main_pager_data_sort", "default_main_pager_sort");

        //<=======  刚开始的时候
        if(!TextUtils.isEmpty(sort) && sort.equals("default_main_pager_sort")){


            // First run: pages are added in declaration order, scanning is skipped when hidden,
            // and nothing is saved.
            for(int i=0; i< MainPagerDataBinder.values().length;i++){
                //如果不显示就不加入Pager
                if(isShowScanning || (!isShowScanning && MainPagerDataBinder.values()[i].getmId()!=MainPagerDataBinder.BEAN_ID_SCANNING))
                    pagers.add(MainPagerDataBinder.values()[i]);
            }
        }else{
            //刷新
            LogUtils.log("ccc","refreshData sort : " + sort);
            // A saved value such as "2_0_1_3" splits into ordinal strings.
            String[] sortOrder = sort.split("_");

            //以最新的所有ENUM长度来比较
            int listNum = 0;
            // With five constants, listNum is 5 when scanning is shown and 4 when it is hidden.
            if(isShowScanning){
                listNum =  MainPagerDataBinder.values().length;
            }else{
                listNum =  MainPagerDataBinder.values().length - 1;
            }

            // A saved order shorter than the current page count is padded; a longer one is used
            // unchanged. Example: with scanning hidden, listNum is 4, and saved "1_0" becomes
            // "1_0_2_3".
            if(sortOrder.length < listNum){
                //复制一份新的数组
                String[] newSortOrder = new String[listNum];

                //复制上面的数据
                System.arraycopy(sortOrder,0,newSortOrder,0,sortOrder.length);

                for(int cut = sortOrder.length; cut < listNum; cut++){

                    if(isShowScanning){
                        newSortOrder[cut] = String.valueOf(cut);
                    }else if(MainPagerDataBinder.values()[cut].getmId() <  MainPagerDataBinder.BEAN_ID_SCANNING){
                        newSortOrder[cut] = String.valueOf(cut);
                    }else if(MainPagerDataBinder.values()[cut].getmId() >=  MainPagerDataBinder.BEAN_ID_SCANNING){
                        newSortOrder[cut] = String.valueOf(cut+1);
                    }
                }

                sortOrder = newSortOrder;
            }

            if(sortOrder != null && sortOrder.length > 0){
                StringBuilder sb = new StringBuilder();
                for(String order : sortOrder){
                    // Every entry must be a numeric ordinal within values(); anything else throws.
                    // A saved scanning entry is dropped while scanning is hidden.
                    if(!isShowScanning && MainPagerDataBinder.values()[Integer.parseInt(order)].getmId()==MainPagerDataBinder.BEAN_ID_SCANNING){
                        continue;
                    }
                    pagers.add(MainPagerDataBinder.values()[Integer.parseInt(order)]);
                    sb.append(order);
                    sb.append("_");
                }

                // Removes the trailing "_".
                sb.delete(sb.length() - 1, sb.length());
                // The saved string leaves out the hidden scanning entry. When scanning is shown
                // again the string is one short, so the padding adds scanning last: hidden
                // "1_0_2_3" becomes "1_0_2_3_4".
                ContextHolder.getContext()
                        .getSharedPreferences("sp_default_main_process",Context.MODE_PRIVATE)
                        .edit()
                        .putString("main_pager_data_sort", sb.toString())
                        .commit();
            }
        }
    }

    /**
     * fromPosition, toPosition and selectedPosition are indexes into the current pagers list. The
     * selected index is turned into an ordinal before the move and back into an index afterwards.
     */
    public void reorder(int fromPosition, int toPosition, int selectedPosition){
        SharedPreferences preferences = ContextHolder.getContext()
                .getSharedPreferences("sp_default_main_process",Context.MODE_PRIVATE);
        String sort = preferences.getString("main_pager_data_sort", "default_main_pager_sort");
        // With no saved order yet, the identity order "0_1_2_3" (plus "_4" when scanning is shown)
        // is used.
        if(sort.equals("default_main_pager_sort")){
            boolean isShowScanning = AbtestManager.getInstance().getConfiguration(AbtestManager.typeIdScanning396).getmIsScanningShow() == 1L;
            int listNum = isShowScanning==true ? MainPagerDataBinder.values().length : MainPagerDataBinder.values().length-1;
            sort = joinSortOrder(listNum,null);
        }
        // n single-digit entries make a string of 2n-1 characters, so "0_1_2_3" (length 7) gives
        // 4. A mismatch, for example after the A/B flag changed, skips the move, reloads and
        // broadcasts action_drawer_refresh.
        if(((float)(sort.length() + 1)) / 2.0f != pagers.size()){
            LogUtils.log("ccc","dataReorder 长度不一样");
            loadPagers();
            try {
                ContextHolder.getContext().sendBroadcast(new Intent("action_drawer_refresh"));
            }catch(Exception e){}
        }else {
            List<String> list = null;
            try {
                list = new ArrayList<>();
                Collections.addAll(list, sort.split("_"));
                // Maps the selected index to its ordinal: with "2_0_1", index 0 gives ordinal 2.
                selectedPosition = Integer.valueOf(list.get(selectedPosition));
                // toPosition counts after the removal: "0_1_2" moved from 0 to 2 becomes "1_2_0".
                list.add(toPosition, list.remove(fromPosition));
            }catch(Exception e){
                e.printStackTrace();
            }
            preferences
                    .edit()
                    .putString("main_pager_data_sort", joinSortOrder(list.size(),list))
                    .commit();
            loadPagers();
            for(OnPagerSelectedListener listener : listeners){
                //内部position->selectedPosition
                listener.onPagerSelected(list.indexOf(String.valueOf(selectedPosition)));
            }
        }
    }

    /**
     * Joins listNum entries with "_". A non-null list must hold at least listNum entries.
     */
    private String joinSortOrder(int listNum,List<String> list){
        //用"_"连接，list为空时依次使用0到listNum-1
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < listNum; i++){
            sb.append(list==null ? i : list.get(i));
            if(i != listNum - 1){
                sb.append("_");
            }
        }

        return sb.toString();
    }

    /**
     * A position past the end of the list is returned unchanged as the id.
     */
    public int getPagerId(int position){
        return position < pagers.size() ? pagers.get(position).getmId() : position;
    }

    /**
     * True only when scanning is in the loaded list and the A/B flag is currently on, so a flag
     * change after loading yields false.
     */
    public boolean isScanningShown(){
        boolean isShow = false;
        for (MainPagerDataBinder binder : pagers) {
            if(binder.getmId()==MainPagerDataBinder.BEAN_ID_SCANNING){
                isShow = true;
            }
        }

        if(isShow && AbtestManager.getInstance().getConfiguration(AbtestManager.typeIdScanning396).getmIsScanningShow() == 1L){

            return true;
        }

        return false;

    }

    public interface OnPagerSelectedListener{
        void onPagerSelected(int position);
    }
}
