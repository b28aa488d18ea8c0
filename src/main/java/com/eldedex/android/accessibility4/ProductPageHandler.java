package com.eldedex.android.accessibility4;

import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.models.SimpleModels;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.ui.BestPricesPresenter;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductPageHandler implements EventHandler{
    /**
     * Matched against a node's full view id resource name; both the bare and the package-qualified
     * forms are accepted.
     */
    public static final List<String> productSummaryIds=new ArrayList<>(Arrays.asList("product_summary_1","com.flipkart.android:id/product_summary_1"));
    /**
     * Only events whose class name is in this list reach the product page, recycler, home fragment
     * and gallery checks in handleEvent.
     */
    public static final List<String> hostClassNames=new ArrayList<>(Arrays.asList("android.view.ViewGroup","android.support.v4.view.ViewPager","com.flipkart.android.activity.HomeFragmentHolderActivity"));
    private VoodooService service;
    private static ProductPageHandler instance;
    public boolean appNotSupportedSent=false;
    String merchantName="flipkart";
    String merchantPackage= SimpleModels.Merchant.packageMap.get(merchantName);
    /**
     * Static, so it is shared by every instance: only the first product event posted by this class
     * keeps showNotification unchanged, later ones have it set to false.
     */
    private static boolean notificationShown=false;



    // Probes the known layout paths of each page for a visible product summary node.
    private AccessibilityNodeInfo findVisibleProductNode(AccessibilityNodeInfo rootNode)
    {
        // Holds only the match from the last probe; the earlier probes return at once when they
        // hit, so this is a fallback checked after all of them.
        AccessibilityNodeInfo productNode=null;
        for(int i=0;i<rootNode.getChildCount();++i)
        {
            // Each probe walks a fixed child path; a missing child throws and the empty catch
            // moves on to the next path, so the order of the probes sets which match wins.
            try{
                AccessibilityNodeInfo node=rootNode.getChild(i).getChild(0).getChild(0).getChild(1).getChild(0).getChild(0);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}

            try{
                AccessibilityNodeInfo node=rootNode.getChild(i).getChild(0).getChild(0).getChild(1).getChild(0).getChild(1);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=rootNode.getChild(i).getChild(0).getChild(0).getChild(1).getChild(0).getChild(2);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=rootNode.getChild(i).getChild(0).getChild(0).getChild(1).getChild(0).getChild(3);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=rootNode.getChild(i).getChild(0).getChild(0).getChild(1).getChild(0).getChild(4);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=rootNode.getChild(i).getChild(0).getChild(0).getChild(1).getChild(0).getChild(0).getChild(0);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=rootNode.getChild(i).getChild(0).getChild(0).getChild(1).getChild(0).getChild(1).getChild(0);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=rootNode.getChild(i).getChild(0).getChild(0).getChild(1).getChild(0).getChild(2).getChild(0);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=rootNode.getChild(i).getChild(0).getChild(0).getChild(1).getChild(0).getChild(3).getChild(0);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=rootNode.getChild(i).getChild(0).getChild(0).getChild(1).getChild(0).getChild(4).getChild(0);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            try
            {   AccessibilityNodeInfo node= rootNode.getChild(i).getChild(0).getChild(0);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}

            try
            {   AccessibilityNodeInfo node= rootNode.getChild(i).getChild(0).getChild(1);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            try
            {
                AccessibilityNodeInfo node= rootNode.getChild(i).getChild(0).getChild(2);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    return node;
            }catch (Exception e){}
            // Unlike the probes above, a hit here does not return; the loop keeps going, and a
            // later child index that matches the same path overwrites it.
            try
            {   AccessibilityNodeInfo node=rootNode.getChild(i).getChild(2).getChild(0);
                if(node!=null&&node.isVisibleToUser()&&productSummaryIds.contains(node.getViewIdResourceName()))
                    productNode=node;
            }catch (Exception e){}

        }
        return productNode;
    }

    /**
     * Lazily created and not synchronized; the service passed in is used only on the first call,
     * later calls return the existing instance unchanged.
     */
    public static ProductPageHandler getInstance(VoodooService service)
    {
        if(instance==null)
        {
            instance=new ProductPageHandler(service);
        }
        return instance;
    }
    /**
     * Clears the cached product key so the next product found is posted again, but only while no
     * pending product package is set.
     */
    private void resetProductState()
    {
        if(TextUtils.isEmpty(UIService.pendingProductPackage)) {
            BestPricesPresenter.cacheKey = null;
            VoodooService.bus.post(new MascotEnabledEvent());
        }
    }

    /**
     * Returns true when the event was consumed here, either by clearing product state or by
     * deciding to ignore it; handleEvent then skips product extraction.
     */
    private boolean handleUiEvent(AccessibilityEvent event)
    {

        if("android.widget.TextView".equals(event.getClassName())&&event.getContentDescription()!=null&&"View All".equals(event.getContentDescription().toString()))
        {
            resetProductState(event);
            return true;
        }
        if("android.widget.LinearLayout".equals(event.getClassName())&&event.getContentDescription()!=null&&"product_list".equals(event.getContentDescription().toString()))
        {
            resetProductState(event);
            return true;

        }
        if("android.widget.TextView".equals(event.getClassName())&&event.getContentDescription()!=null&&"filter_button".equals(event.getContentDescription().toString()))
        {
            resetProductState(event);
            return true;

        }
        if("android.widget.EditText".equals(event.getClassName())&&event.getContentDescription()!=null&&"Search for Products, Brands".equals(event.getContentDescription().toString()))
        {
            resetProductState(event);
            return true;

        }
        if("android.widget.Button".equals(event.getClassName())&&event.getContentDescription()!=null&&"login_button".equals(event.getContentDescription().toString()))
        {
            resetProductState(event);
            return true;

        }
        if("android.widget.Button".equals(event.getClassName())&&event.getSource()!=null&&"com.flipkart.android:id/btn_msignup".equals(event.getSource().getViewIdResourceName()))
        {
            resetProductState(event);
            return true;

        }
        if("android.webkit.WebView".equals(event.getClassName()))
        {
            resetProductState(event);
            return true;

        }
        if(("android.widget.RelativeLayout".equals(event.getClassName())||"android.widget.TextView".equals(event.getClassName()))&&event.getEventType()==AccessibilityEvent.TYPE_VIEW_CLICKED)
        {
            AccessibilityNodeInfo source=event.getSource();
            if(source!=null) {
                if(source.getContentDescription()!=null) {
                    String contentDescText = source.getContentDescription().toString();
                     // equalsIgnoreCase, so the labels match regardless of case.
                     if(contentDescText != null && (contentDescText.equalsIgnoreCase("Shopping Cart") || contentDescText.equalsIgnoreCase("Flipkart Notification")))
                         {
                             resetProductState(event);
                             return true;
                }   }   
                if(source.getText()!=null) {
                    String nodeText = source.getText().toString();
                        if(nodeText != null && (nodeText.equalsIgnoreCase("GO TO CART") || nodeText.equalsIgnoreCase("BUY NOW")))
                        {
                            resetProductState(event);
                            return true;
                        }   
                }
            }
        }
        // A rating bar two levels under the product list recycler clears state; any other rating
        // bar with a source returns false without trying the later checks.
        if("android.widget.RatingBar".equals(event.getClassName()))
        {
            AccessibilityNodeInfo source=event.getSource();
            if(source!=null)
            {
                try{
                    if("com.flipkart.android:id/productlistfragment_recyclerView".equals(source.getParent().getParent().getViewIdResourceName()))
                    {
                        resetProductState();
                        return true;
                    }
                }catch (Exception e){}
                // Reached also when the parent chain throws, so a rating bar with a source never
                // falls through to the checks below.
                return false;
            }
        }
        if("android.support.v7.widget.RecyclerView".equals(event.getClassName())||"android.widget.ListView".equals(event.getClassName())) {
            resetProductState();
            return true;
        }
    // Compares a String with a CharSequence through equals, so this matches only when the content
    // description is itself a String.
    if("android.widget.ImageView".equals(event.getClassName())&&event.getEventType()==AccessibilityEvent.TYPE_VIEW_CLICKED&&"Flipkart home".equals(event.getContentDescription()))
        {
            resetProductState();
            return  true;
        }
        if("com.flipkart.android.activity.MLoginActivity".equals(event.getClassName())){
            resetProductState();
            return true;
        }
            return false;
    }

    /**
     * Above API 22 the viewpager is found by view id under the source; at or below it the source
     * itself must be that viewpager.
     */
    private boolean checkProductPage(AccessibilityEvent event,AccessibilityNodeInfo parentNode)
    {

        return Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1? checkViewPagerByIdApi(event,parentNode):checkViewPagerForProduct(event, parentNode);
    }

    /**
     * Valid needs a non-empty name plus either a non-empty price or a non-empty subtitle; null
     * fields count as empty.
     */
    private boolean isValidProduct(ProductInfo productInfo)
    {
        boolean isValid=false;
        if(productInfo!=null)
        {
            String name=productInfo.name;
            String priceText=productInfo.priceText;
            String subtitle=productInfo.subtitle;
            if(name!=null&&!name.isEmpty()&&((priceText!=null&&!priceText.isEmpty())||(subtitle!=null&&!subtitle.isEmpty())))
                isValid=true;
        }
      return  isValid;
    }

    /**
     * Same state reset as resetProductState(); the event argument is not read.
     */
    private void resetProductState(AccessibilityEvent event) {
        if(TextUtils.isEmpty(UIService.pendingProductPackage)) {
            BestPricesPresenter.cacheKey = null;
            VoodooService.bus.post(new MascotEnabledEvent());
        }
    }

    private boolean checkViewPagerForProduct(AccessibilityEvent event,AccessibilityNodeInfo parentNode)
    {    boolean productDetailFound=false;
        if(event!=null&&parentNode!=null&&"android.support.v4.view.ViewPager".equals(parentNode.getClassName())&&"com.flipkart.android:id/product_page_viewpager".equals(parentNode.getViewIdResourceName()))
        {
            AccessibilityNodeInfo productNode=findVisibleProductNode(parentNode);
            if(productNode!=null) {
                  productDetailFound = extractProductDetails(productNode);
            }
        }
        return productDetailFound;
    }

    /**
     * Returns true whenever the node is handled, even if the text is invalid or unchanged; false
     * only when the product matches the pending product package.
     */
    private boolean extractProductDetails(AccessibilityNodeInfo productNode)
    {
        String productName="";
        try{
            CharSequence sequence=productNode.getChild(0).getChild(0).getText();
            if(sequence!=null)
                productName=sequence.toString();
        }catch (Exception e){}

        String offerTag="";
        try{
            CharSequence sequence=productNode.getChild(1).getChild(0).getText();
            if(sequence!=null)
                offerTag=sequence.toString();
        }catch (Exception e){}
        String price="";
        try{
            CharSequence sequence=productNode.getChild(1).getChild(1).getText();
            if(sequence!=null)
                price=sequence.toString();
        }catch (Exception e){}
        // The offer tag goes in as the subtitle, so a name with an offer tag but no price still
        // counts as valid.
        ProductInfo productInfo=new ProductInfo(this,productName,price,offerTag);
        if(!isValidProduct(productInfo))
        {   return true;
        }

        // Spaces are stripped so the same product read with different spacing gives the same key,
        // e.g. "Phone X" + "₹ 999" + "" becomes "PhoneX₹999".
        String cacheKey=productName+price+offerTag;
        cacheKey=cacheKey.replace(" ","");
        // The key matches the one already cached when the same product is read again, so each
        // product is posted only once until the cache is cleared.
        if(cacheKey!=null&&!cacheKey.isEmpty()&&!cacheKey.equals(BestPricesPresenter.cacheKey))
        {
            BestPricesPresenter.cacheKey=cacheKey;
            DataModel.LocalProductDetail product=new DataModel.LocalProductDetail(merchantName,"",productName,offerTag,price,null,null);
            EventModel.ProductEvent productEvent=new EventModel.ProductEvent();
            productEvent.vendor=merchantName;
            productEvent.product=product;

                if (notificationShown)
                    productEvent.showNotification = false;
                else
                    notificationShown = true;

            // Set before the pending check, so it is set even when the event is held back below.
            FlipkartEventHandler.waitingForScroll=true;
            if(!TextUtils.isEmpty(UIService.pendingProductPackage))
            {
                 // Compared without spaces and ignoring case; on a match nothing is posted, though
                 // cacheKey is already updated.
                 if(UIService.pendingProductPackage.replace(" ","").equalsIgnoreCase(productName.replace(" ",""))) {
                    return false;
                }
                else UIService.pendingProductPackage=null;

            }
            VoodooService.bus.post(productEvent);
        }
        return true;
    }

    private boolean checkViewPagerByIdApi(AccessibilityEvent event,AccessibilityNodeInfo parentNode)
    {
        if(event!=null&&parentNode!=null&&"android.support.v4.view.ViewPager".equals(parentNode.getClassName()))
        {
            // Looks below the event source; the first match is taken.
            List<AccessibilityNodeInfo> nodeList=parentNode.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_viewpager");
            if(nodeList.size()>0)
            {
                AccessibilityNodeInfo productNode=nodeList.get(0);
                if(productNode!=null)
                {
                    AccessibilityNodeInfo node=findVisibleProductNode(productNode);
                    if(node!=null)
                    {
                       return  extractProductDetails(node);
                    }
                }
            }
        }
        return false;
    }
    private boolean checkHomeFragment(AccessibilityEvent event,AccessibilityNodeInfo parentNode)
    {
        boolean productInfoFound=false;
        if(event == null || parentNode == null) return productInfoFound;
        if("com.flipkart.android.activity.HomeFragmentHolderActivity".equals(event.getClassName())) {

            List<AccessibilityNodeInfo> nodeList = parentNode.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_viewpager");
            if(nodeList.size()>0&&nodeList.get(0)!=null)
            {
                AccessibilityNodeInfo productNode=nodeList.get(0);
                productInfoFound=checkProductPage(event,productNode);
            }
            if(!productInfoFound)
            {
                 // Tries the "@+id/" form first, then the package-qualified id; the assignment
                 // inside the condition runs only if the first lookup is empty.
                 nodeList=parentNode.findAccessibilityNodeInfosByViewId("@+id/product_page_recyclerview");
                if(nodeList.size()>0||(nodeList=parentNode.findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_recyclerview")).size()>0)
                {
                    AccessibilityNodeInfo productNode=nodeList.get(0);
                    if(productNode!=null)
                        productInfoFound=checkProductRecycler(event,productNode);
                }
            }
        }
        return productInfoFound;
    }

    private boolean checkProductRecycler(AccessibilityEvent event,AccessibilityNodeInfo parentNode)
    {   boolean productFound= false;
        if(event==null||parentNode==null) return  productFound;
        // Each later probe that matches overwrites the earlier one, so the last matching path
        // wins; no visibility check is made here.
        if(("android.view.ViewGroup".equals(event.getClassName())||"com.flipkart.android.activity.HomeFragmentHolderActivity".equals(event.getClassName()))&&("@+id/product_page_recyclerview".equals(parentNode.getViewIdResourceName())||"com.flipkart.android:id/product_page_recyclerview".equals(parentNode.getViewIdResourceName())))
        {   AccessibilityNodeInfo productNode=null;
            try{
                AccessibilityNodeInfo node=parentNode.getChild(0).getChild(1);
                if(node!=null&&productSummaryIds.contains(node.getViewIdResourceName()))
                    productNode=node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=parentNode.getChild(0).getChild(2);
                if(node!=null&&productSummaryIds.contains(node.getViewIdResourceName()))
                    productNode=node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=parentNode.getChild(0).getChild(3);
                if(node!=null&&productSummaryIds.contains(node.getViewIdResourceName()))
                    productNode=node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=parentNode.getChild(0).getChild(1).getChild(0);
                if(node!=null&&productSummaryIds.contains(node.getViewIdResourceName()))
                    productNode=node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=parentNode.getChild(0).getChild(2).getChild(0);
                if(node!=null&&productSummaryIds.contains(node.getViewIdResourceName()))
                    productNode=node;
            }catch (Exception e){}
            try{
                AccessibilityNodeInfo node=parentNode.getChild(0).getChild(3).getChild(0);
                if(node!=null&&productSummaryIds.contains(node.getViewIdResourceName()))
                    productNode=node;
            }catch (Exception e){}
        if(productNode!=null)
            return extractProductDetails(productNode);

        }
        return false;
    }
    private boolean checkImageGallery(AccessibilityEvent event,AccessibilityNodeInfo parentNode)
    {
        return Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1?checkGalleryPager(event, parentNode):checkGalleryPagerLegacy(event, parentNode);
    }
    private boolean checkGalleryPagerLegacy(AccessibilityEvent event,AccessibilityNodeInfo parentNode)
    {
        boolean galleryPager=false;
        if(event!=null&&parentNode!=null&&"android.support.v4.view.ViewPager".equals(event.getClassName())&&"com.flipkart.android:id/product_page_image_gallery_pager".equals(parentNode.getViewIdResourceName()))
        {   resetProductState();
            galleryPager=true;
        }
        return galleryPager;
    }

    private boolean checkGalleryPager(AccessibilityEvent event,AccessibilityNodeInfo parentNode)
    {
        boolean galleryPager=false;
        // Matches when the gallery pager is a sibling or other descendant of the source's parent.
        if(event!=null&&parentNode!=null&&"android.support.v4.view.ViewPager".equals(event.getClassName())&&parentNode.getParent()!=null&&parentNode.getParent().findAccessibilityNodeInfosByViewId("com.flipkart.android:id/product_page_image_gallery_pager").size()>0)
        {   resetProductState();
            galleryPager=true;
        }
        return galleryPager;
    }
    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        // While titleSeen is set, every event is ignored except a ViewGroup scroll, which clears
        // the flag and is then processed.
        if(FlipkartEventHandler.titleSeen) {
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && "android.view.ViewGroup".equals(event.getClassName()))
                FlipkartEventHandler.titleSeen =false;
            else return  false;
        }
        // The not-supported event is posted at most once per handler instance.
        if(!Utils.isAppSupported(event.getPackageName().toString())) {

            if(!appNotSupportedSent)
                VoodooService.bus.post(new EventModel.AppNotSupported(event.getPackageName().toString()));
            appNotSupportedSent=true;
        }
        else
        {
            if(!"android.support.v4.view.ViewPager".equals(event.getClassName())&&event.getEventType()== AccessibilityEvent.TYPE_VIEW_SCROLLED)
            {
            }
            if(!handleUiEvent(event))
            {
                if(hostClassNames.contains(event.getClassName()))
                {
                    AppPreferences prefs=AppPreferences.getInstance(service);
                    if(prefs.isSelectedIn(AppCategory.FASHION,merchantName)||prefs.isSelectedIn(AppCategory.SHOPPING,merchantName))
                    {
                        AccessibilityNodeInfo parentNode=event.getSource();
                        // Checks run in order and stop at the first true; an extracted product
                        // returns true even when nothing new was posted.
                        if(checkProductPage(event,parentNode)||checkProductRecycler(event,parentNode)||checkHomeFragment(event,parentNode)||checkImageGallery(event,parentNode))
                            return true;
                    }
                }
            }
        }
        return false;

    }

    @Override
    public void setServiceObject(VoodooService service) {
        this.service=service;
    }

    public ProductPageHandler(VoodooService service)
    {
        setServiceObject(service);
    }
}
