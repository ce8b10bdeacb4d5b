package ads;

import android.graphics.Color;
import android.view.View;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.yandex.YandexNativeRenderView;

import parsing.ValueParser;
import parsing.ValueReaders;

import base.ValueReader;

import errors.ParseException;

import encoding.EncoderRegistry;
import encoding.json.JsonEncoderRegistry;

import app.ui2.Attribute;
import app.ui2.AttributeEncoder;
import app.ui2.AttributeValue;
import app.ui2.Block;
import app.ui2.BlockEncoder;
import app.ui2.BlockValue;
import app.ui2.Component;
import app.ui2.ComponentEncoder;
import app.ui2.ComponentValue;
import app.ui2.DataInputWrapper;
import app.ui2.DataOutputWrapper;
import app.ui2.Detail;
import app.ui2.DetailValue;
import app.ui2.Document;
import app.ui2.DocumentValue;
import app.ui2.EdgeInsetsParser;
import app.ui2.EdgeInsetsParserEncoder;
import app.ui2.EdgeInsetsParserValue;
import app.ui2.Element;
import app.ui2.ElementEncoder;
import app.ui2.ElementValue;
import app.ui2.Entry;
import app.ui2.EntryEncoder;
import app.ui2.EntryValue;
import app.ui2.EnvironmentFactory;
import app.ui2.FilePair;
import app.ui2.FilePairEncoder;
import app.ui2.FilePairValue;
import app.ui2.Fragment;
import app.ui2.FragmentEncoder;
import app.ui2.FragmentValue;
import app.ui2.Group;
import app.ui2.GroupEncoder;
import app.ui2.GroupValue;
import app.ui2.Layer;
import app.ui2.LayerValue;
import app.ui2.Note;
import app.ui2.NoteEncoder;
import app.ui2.NoteValue;
import app.ui2.Property;
import app.ui2.PropertyEncoder;
import app.ui2.PropertyValue;
import app.ui2.Report;
import app.ui2.ReportEncoder;
import app.ui2.ReportValue;
import app.ui2.Section;
import app.ui2.SectionEncoder;
import app.ui2.SectionValue;
import app.ui2.Segment;
import app.ui2.SegmentEncoder;
import app.ui2.SegmentValue;
import app.ui2.SvgNode;
import app.ui2.SvgNodeEncoder;
import app.ui2.SvgNodeValue;
import app.ui2.TextHolder;
import app.ui2.TextHolderEncoder;
import app.ui2.TextHolderValue;
import app.ui2.TransitionParser;
import app.ui2.TransitionParserEncoder;
import app.ui2.TransitionParserValue;
import app.ui2.ViewHelper;
import app.ui2.ViewHelperEncoder;
import app.ui2.ViewHelperValue;

import util.TypeHelper;

import util.Checks;

import logging.IntParser;

/**
 * Yandex 原生广告加载与插屏广告事件的监听器
 */
public final class AdEventListener implements
        InterstitialAdEventListener,
        NativeAdLoadListener,
        ValueParser, TypeHelper {
    /**
     * One class serves as the interstitial event listener, the native load listener and the color
     * value helper. NativeAdManager builds its own instance instead of using these.
     */
    public static final AdEventListener interstitialListener = new AdEventListener();
    public static final AdEventListener nativeAdListener = new AdEventListener();


    /**
     * The ad is stored first, so bindView can use it if no view is waiting.
     */
    @Override
    public void onAdLoaded(NativeAd p0) {
        Checks.checkParameter(p0, "p0");
        NativeAdManager.isLoading = false;
        NativeAdManager.nativeAd = p0;

        if (NativeAdManager.pendingView != null) {
            Checks.checkNotNull(NativeAdManager.pendingView);
            NativeAdManager.pendingView.setVisibility(View.VISIBLE);
            YandexNativeRenderView yandexNativeRenderView = NativeAdManager.pendingView;
            Checks.checkNotNull(yandexNativeRenderView);
            NativeAd nativeAd = NativeAdManager.nativeAd;
            Checks.checkNotNull(nativeAd);
            yandexNativeRenderView.bindAd(nativeAd);

            // Each NativeAd is bound to one view only. Clearing it lets loadIfNeeded request the
            // next one.
            NativeAdManager.nativeAd = null;
        }
    }

    @Override
    public void onAdFailedToLoad(AdRequestError p0) {
        Checks.checkParameter(p0, "p0");
        // A failure only ends the loading state. It does not retry, and any cached ad is left as
        // it was.
        NativeAdManager.isLoading = false;
        String s = "onAdFailedToLoad code " +
                p0.getCode() + "  description " + p0.getDescription();
        if (s != null) {
            IntParser.log(s);
        }
    }



    @Override
    public void onAdShown() {
    }

    /**
     * On dismissal: reset adSettings, release the shown ad, then start the next load, so an ad can
     * be ready for the next show.
     */
    @Override
    public void onAdDismissed() {
        ViewHelper adSettings = InterstitialAdManager.adSettings;
        if (adSettings != null) {
            adSettings.reset();
        }
        if (InterstitialAdManager.interstitialAd != null) {

            InterstitialAd ad = InterstitialAdManager.interstitialAd;
            if (ad != null) {
                // The listener is detached before the reference is dropped, so late events from
                // the old ad do not reach this listener.
                ad.setAdEventListener(null);
            }
            InterstitialAdManager.interstitialAd = null;
        }
        IntParser.log("interstitialAd onAdDismissed");
        InterstitialAdManager.loadAd();
    }


    @Override
    public void onAdClicked() {
    }





    @Override
    public void onAdImpression(ImpressionData impressionData) {
        IntParser.log("interstitialAd onAdImpression");
    }

    /**
     * The ad is released as on dismissal, but no new load starts here.
     */
    @Override
    public void onAdFailedToShow(AdError adError) {
        Checks.checkParameter(adError, "adError");
        if (InterstitialAdManager.interstitialAd != null) {

            InterstitialAd ad = InterstitialAdManager.interstitialAd;
            if (ad != null) {
                ad.setAdEventListener(null);
            }
            InterstitialAdManager.interstitialAd = null;
        }
        IntParser.log("interstitialAd onAdDismissed");
    }



    /**
     * registry must be a JsonEncoderRegistry, or the first register throws ClassCastException.
     * Each type and its Value class share one encoder instance, so a lookup by either class
     * resolves to the same encoder. Document, Detail and Layer use encoders whose names differ
     * from the type; keep those pairings.
     */
    public void configure(EncoderRegistry registry) {
        ReportEncoder reportEncoder = ReportEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(Report.class, reportEncoder);
        ((JsonEncoderRegistry) registry).register(ReportValue.class, reportEncoder);
        Class<Section> sectionType = Section.class;
        SectionEncoder sectionEncoder = SectionEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(sectionType, sectionEncoder);
        ((JsonEncoderRegistry) registry).register(SectionValue.class, sectionEncoder);
        Class<SvgNode> svgNodeType = SvgNode.class;
        SvgNodeEncoder svgNodeEncoder = SvgNodeEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(svgNodeType, svgNodeEncoder);
        ((JsonEncoderRegistry) registry).register(SvgNodeValue.class, svgNodeEncoder);
        Class<ViewHelper> viewHelperType = ViewHelper.class;
        ViewHelperEncoder viewHelperEncoder = ViewHelperEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(viewHelperType, viewHelperEncoder);
        ((JsonEncoderRegistry) registry).register(ViewHelperValue.class, viewHelperEncoder);
        Class<Block> blockType = Block.class;
        BlockEncoder blockEncoder = BlockEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(blockType, blockEncoder);
        ((JsonEncoderRegistry) registry).register(BlockValue.class, blockEncoder);
        Class<EdgeInsetsParser> edgeInsetsParserType = EdgeInsetsParser.class;
        EdgeInsetsParserEncoder edgeInsetsParserEncoder = EdgeInsetsParserEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(edgeInsetsParserType, edgeInsetsParserEncoder);
        ((JsonEncoderRegistry) registry).register(EdgeInsetsParserValue.class, edgeInsetsParserEncoder);
        Class<Segment> segmentType = Segment.class;
        SegmentEncoder segmentEncoder = SegmentEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(segmentType, segmentEncoder);
        ((JsonEncoderRegistry) registry).register(SegmentValue.class, segmentEncoder);
        Class<Document> documentType = Document.class;
        DataOutputWrapper documentEncoder = DataOutputWrapper.INSTANCE;
        ((JsonEncoderRegistry) registry).register(documentType, documentEncoder);
        ((JsonEncoderRegistry) registry).register(DocumentValue.class, documentEncoder);
        Class<Element> elementType = Element.class;
        ElementEncoder elementEncoder = ElementEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(elementType, elementEncoder);
        ((JsonEncoderRegistry) registry).register(ElementValue.class, elementEncoder);
        Class<Component> componentType = Component.class;
        ComponentEncoder componentEncoder = ComponentEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(componentType, componentEncoder);
        ((JsonEncoderRegistry) registry).register(ComponentValue.class, componentEncoder);
        Class<TextHolder> textHolderType = TextHolder.class;
        TextHolderEncoder textHolderEncoder = TextHolderEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(textHolderType, textHolderEncoder);
        ((JsonEncoderRegistry) registry).register(TextHolderValue.class, textHolderEncoder);
        Class<Fragment> fragmentType = Fragment.class;
        FragmentEncoder fragmentEncoder = FragmentEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(fragmentType, fragmentEncoder);
        ((JsonEncoderRegistry) registry).register(FragmentValue.class, fragmentEncoder);
        Class<Attribute> attributeType = Attribute.class;
        AttributeEncoder attributeEncoder = AttributeEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(attributeType, attributeEncoder);
        ((JsonEncoderRegistry) registry).register(AttributeValue.class, attributeEncoder);
        Class<Property> propertyType = Property.class;
        PropertyEncoder propertyEncoder = PropertyEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(propertyType, propertyEncoder);
        ((JsonEncoderRegistry) registry).register(PropertyValue.class, propertyEncoder);
        Class<TransitionParser> transitionParserType = TransitionParser.class;
        TransitionParserEncoder transitionParserEncoder = TransitionParserEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(transitionParserType, transitionParserEncoder);
        ((JsonEncoderRegistry) registry).register(TransitionParserValue.class, transitionParserEncoder);
        Class<Detail> detailType = Detail.class;
        EnvironmentFactory detailEncoder = EnvironmentFactory.INSTANCE;
        ((JsonEncoderRegistry) registry).register(detailType, detailEncoder);
        ((JsonEncoderRegistry) registry).register(DetailValue.class, detailEncoder);
        Class<FilePair> filePairType = FilePair.class;
        FilePairEncoder filePairEncoder = FilePairEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(filePairType, filePairEncoder);
        ((JsonEncoderRegistry) registry).register(FilePairValue.class, filePairEncoder);
        Class<Group> groupType = Group.class;
        GroupEncoder groupEncoder = GroupEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(groupType, groupEncoder);
        ((JsonEncoderRegistry) registry).register(GroupValue.class, groupEncoder);
        Class<Layer> layerType = Layer.class;
        DataInputWrapper layerEncoder = DataInputWrapper.INSTANCE;
        ((JsonEncoderRegistry) registry).register(layerType, layerEncoder);
        ((JsonEncoderRegistry) registry).register(LayerValue.class, layerEncoder);
        Class<Entry> entryType = Entry.class;
        EntryEncoder entryEncoder = EntryEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(entryType, entryEncoder);
        ((JsonEncoderRegistry) registry).register(EntryValue.class, entryEncoder);
        Class<Note> noteType = Note.class;
        NoteEncoder noteEncoder = NoteEncoder.INSTANCE;
        ((JsonEncoderRegistry) registry).register(noteType, noteEncoder);
        ((JsonEncoderRegistry) registry).register(NoteValue.class, noteEncoder);
    }

    /**
     * Opaque black as an Integer color, matching what isValidValue accepts.
     */
    @Override
    public Object getDefaultValue() {
        return Color.BLACK;
    }

    /**
     * Null is rejected by checkParameter before the type test.
     */
    @Override
    public boolean isValidValue(Object value) {
        Checks.checkParameter(value, "value");
        return value instanceof Integer;
    }

    /**
     * Scales the read number by value. Example: 200 with value 0.5 gives 100.
     */
    @Override
    public Object interpolate(ValueReader property, float value) throws ParseException {
        return ValueReaders.readNumber(property) * value;
    }
}
