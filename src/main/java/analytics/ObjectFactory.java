/*
 * Bundles several unrelated jobs that all turn on the single int field kind: supplying fixed
 * objects through get(), serializing a value as raw bytes or as one UTF string in write/read, and
 * mapping kind to a PropertyType or an enum resolver. It also parses a float from a string. Static
 * helpers move a file by channel copy, and build template objects from JSONObject fields. Each
 * template helper starts from a ParsingEnvironment created for the json and falls back to declared
 * default constants. parseFloat overwrites kind with the scan position, so after it runs on an
 * instance, get, read, write, getCreator and getEnumResolver answer for wherever the scan stopped;
 * use separate instances for parsing and for the kind-driven roles.
 */
package analytics;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.filter.SwitchFunction;
import environment.ParsingContext;
import environment.ParsingEnvironment;
import app.executor.MainThreadExecutor;
import app.constant.CachedValue;
import app.function.OneArgFunction;
import json.Checks;
import json.JsonParser;
import json.Validators;
import model.AccessibilityTemplate;
import model.Action;
import model.ActionAnimation;
import model.AnimationTemplate;
import model.Aspect;
import model.Background;
import model.Border;
import model.ChangeTransitionTemplate;
import model.ContainerTemplate;
import model.ContentAlignmentHorizontal;
import model.ContentAlignmentVertical;
import model.CornerRadius;
import model.DisappearAction;
import model.Div;
import model.Divider;
import model.EdgeInsets;
import model.Extension;
import model.Focus;
import model.Gallery;
import model.HorizontalAlignment;
import model.Indicator;
import model.Interpolators;
import model.ItemBuilder;
import model.ItemsTemplate;
import model.LayoutMode;
import model.Orientation;
import model.Pager;
import model.PropertyType;
import model.RadiusTemplate;
import model.ScaleTypes;
import model.Separator;
import model.ShapeTemplate;
import model.Size;
import model.Slider;
import model.StrokeStyle;
import model.Stub;
import model.Tabs;
import model.Text;
import model.TextStyle;
import model.TooltipSpec;
import model.Transform;
import model.Transition;
import model.TriggerMode;
import model.Variable;
import model.VerticalAlignment;
import model.Video;
import model.Visibility;
import model.VisibilityAction;
import model.Wrap;
import properties.PropertyKeys;
import retry.RetryPolicy;
import serialization.Serializer2;
import transport.EventMetadata;
import transport.TransportRuntime;

/**
 * Implements ValueProvider through get() and Serializer2 through write and read, with kind
 * choosing what each of them does.
 */
public final class ObjectFactory implements ValueProvider, Serializer2 {

	public static ObjectFactory instance;

	/**
	 * Holds the float nearest to 10^i at index i, for i from 0 to 38. parseFloat multiplies by
	 * POSITIVE_POWERS[exponent], and its range check keeps that exponent at most 38, so the index
	 * stays in bounds.
	 */
	public static final float POSITIVE_POWERS[] = {

		1.0f,
		1e1f,
		1e2f,
		1e3f,
		1e4f,
		1e5f,
		1e6f,
		1e7f,
		1e8f,
		1e9f,
		1e10f,
		1e11f,
		1e12f,
		1e13f,
		1e14f,
		1e15f,
		1e16f,
		1e17f,
		1e18f,
		1e19f,
		1e20f,
		1e21f,
		1e22f,
		1e23f,
		1e24f,
		1e25f,
		1e26f,
		1e27f,
		1e28f,
		1e29f,
		1e30f,
		1e31f,
		1e32f,
		1e33f,
		1e34f,
		1e35f,
		1e36f,
		1e37f,
		1e38f
	};

	/**
	 * Holds the float nearest to 10^-i at index i, for i from 0 to 38. parseFloat reads
	 * NEGATIVE_POWERS[-exponent] only after it has brought any exponent below -38 up into this
	 * range in steps of 1e-20.
	 */
	public static final float NEGATIVE_POWERS[] = {

		1.0f,
		1e-1f,
		1e-2f,
		1e-3f,
		1e-4f,
		1e-5f,
		1e-6f,
		1e-7f,
		1e-8f,
		1e-9f,
		1e-10f,
		1e-11f,
		1e-12f,
		1e-13f,
		1e-14f,
		1e-15f,
		1e-16f,
		1e-17f,
		1e-18f,
		1e-19f,
		1e-20f,
		1e-21f,
		1e-22f,
		1e-23f,
		1e-24f,
		1e-25f,
		1e-26f,
		1e-27f,
		1e-28f,
		1e-29f,
		1e-30f,
		1e-31f,
		1e-32f,
		1e-33f,
		1e-34f,
		1e-35f,
		1e-36f,
		1e-37f,
		1e-38f
	};

	// Selects what this instance provides or serializes; parseFloat uses it as the parse position.
	public int kind;

	/**
	 * Leaves kind at 0, so get() returns a main-thread executor wrapper and write/read move raw
	 * bytes.
	 */
	public ObjectFactory() {

		super();
	}

	/**
	 * Stores kind as given, with no range check; a value with no case of its own falls to the
	 * default branch of each switch.
	 */
	public ObjectFactory(final int kind) {

		super();
		setKind(kind);
	}

	private void setKind(final int newKind) {

		this.kind = newKind;
	}

	/**
	 * Keeps anInt when it is 1 through 29 and stores 0 for anything else; for example, 30 or -1
	 * become 0, which then picks the executor case in get().
	 */
	private void setKindOrDefault(final int anInt, final int aDefault) {

		this.kind = anInt;
		switch(anInt) {
			case 1: {
				setKind(1);
				break;
			}
			case 2: {
				setKind(2);
				break;
			}
			case 3: {
				setKind(3);
				break;
			}
			case 4: {
				setKind(4);
				break;
			}
			case 5: {
				setKind(5);
				break;
			}
			case 6: {
				setKind(6);
				break;
			}
			case 7: {
				setKind(7);
				break;
			}
			case 8: {
				setKind(8);
				break;
			}
			case 9: {
				setKind(9);
				break;
			}
			case 10: {
				setKind(10);
				break;
			}
			case 11: {
				setKind(11);
				break;
			}
			case 12: {
				setKind(12);
				break;
			}
			case 13: {
				setKind(13);
				break;
			}
			case 14: {
				setKind(14);
				break;
			}
			case 15: {
				setKind(15);
				break;
			}
			case 16: {
				setKind(16);
				break;
			}
			case 17: {
				setKind(17);
				break;
			}
			case 18: {
				setKind(18);
				break;
			}
			case 19: {
				setKind(19);
				break;
			}
			case 20: {
				setKind(20);
				break;
			}
			case 21: {
				setKind(21);
				break;
			}
			case 22: {
				setKind(22);
				break;
			}
			case 23: {
				setKind(23);
				break;
			}
			case 24: {
				setKind(24);
				break;
			}
			case 25: {
				setKind(25);
				break;
			}
			case 26: {
				setKind(26);
				break;
			}
			case 27: {
				setKind(27);
				break;
			}
			case 28: {
				setKind(28);
				break;
			}
			case 29: {
				setKind(29);
				break;
			}
			default: {
				setKind(0);
				break;
			}
		}
	}

	/**
	 * Unlike the one-argument constructor, this one clamps function to the range 1..29 through
	 * setKindOrDefault and maps anything outside it to 0.
	 */
	public ObjectFactory(final int function, final int taskCount) {

		super();
		setKindOrDefault(function, taskCount);
	}

	// Copies source to target and deletes the source once the copy succeeded.
	public static void moveFile(final FileLocation source, final FileLocation target) {

		// A null location, or an empty directory or file name on either side, ends the call
		// without touching the file system.
		if (source == null || target == null) {
			return;
		}
		if (TextUtils.isEmpty(source.directory) || TextUtils.isEmpty(source.fileName)
				|| TextUtils.isEmpty(target.directory) || TextUtils.isEmpty(target.fileName)) {
			return;
		}
		boolean copied = false;
		FileChannel input = null;
		FileChannel output = null;
		try {
			File sourceFile = new File(source.directory, source.fileName);
			File targetFile = new File(target.directory, target.fileName);
			// Creates the target's directory tree and deletes any file already at the target path
			// before writing.
			targetFile.getParentFile().mkdirs();
			targetFile.delete();
			input = new FileInputStream(sourceFile).getChannel();
			output = new FileOutputStream(targetFile).getChannel();
			// Copies input.size() bytes into the new target starting at position 0; copied becomes
			// true only if this returns without throwing.
			output.transferFrom(input, 0L, input.size());
			copied = true;
		} catch (Exception e) {
			// a failed copy is ignored and the source is kept
			e.getMessage();
		} finally {
			// Both channels go to IoUtils.closeQuietly whether or not the copy threw, and this
			// happens before the source is deleted.
			IoUtils.closeQuietly(input);
			IoUtils.closeQuietly(output);
		}
		// On any exception copied stays false, so the source survives, and a target file created
		// before the failure is left in place.
		if (copied) {
			new File(source.directory, source.fileName).delete();
		}
	}

	public static RadiusTemplate parseRadius(final ParsingContext context, final JSONObject json) {

		// Builds the environment from context and json, then reads "radius" as an expression whose
		// numbers are converted with NUMBER_TO_LONG and checked by RADIUS_VALIDATOR against the
		// integer type.
		ParsingEnvironment parsingEnvironment = EnvironmentFactory.create(context, "env", json, "json");
		return new RadiusTemplate(JsonParser.readExpression(json, "radius", SwitchFunction.NUMBER_TO_LONG, RadiusTemplate.RADIUS_VALIDATOR, parsingEnvironment, Validators.INTEGER));
	}

	public static AnimationTemplate parseAnimation(final ParsingContext context, final JSONObject json) {
		CachedValue cachedValue;
		CachedValue cachedValue2;
		ParsingEnvironment parsingEnvironment = EnvironmentFactory.create(context, "env", json, "json");
		// Each of the three fields passes its default to the reader and is also replaced by that
		// same constant when the reader returns null, so the template never receives null for
		// duration, interpolator or start delay.
		CachedValue duration = JsonParser.readOptionalValidatedExpression(json, "duration", SwitchFunction.NUMBER_TO_LONG, AnimationTemplate.DURATION_VALIDATOR, parsingEnvironment, AnimationTemplate.DURATION_DEFAULT_VALUE, Validators.INTEGER);
		if (duration != null) {
			cachedValue = duration;
		} else {
			cachedValue = AnimationTemplate.DURATION_DEFAULT_VALUE;
		}
		CachedValue interpolator = JsonParser.readOptionalExpression(json, "interpolator", Interpolators.FACTORY.getEnumResolver(), parsingEnvironment, AnimationTemplate.INTERPOLATOR_DEFAULT_VALUE, AnimationTemplate.TYPE_HELPER_INTERPOLATOR);
		if (interpolator != null) {
			cachedValue2 = interpolator;
		} else {
			cachedValue2 = AnimationTemplate.INTERPOLATOR_DEFAULT_VALUE;
		}
		CachedValue startDelay = JsonParser.readOptionalValidatedExpression(json, "start_delay", SwitchFunction.NUMBER_TO_LONG, AnimationTemplate.START_DELAY_VALIDATOR, parsingEnvironment, AnimationTemplate.START_DELAY_DEFAULT_VALUE, Validators.INTEGER);
		if (startDelay != null) {
			return new AnimationTemplate(cachedValue, cachedValue2, startDelay);
		}
		return new AnimationTemplate(cachedValue, cachedValue2, AnimationTemplate.START_DELAY_DEFAULT_VALUE);
	}

	public static ItemsTemplate parseItems(final ParsingContext context, final JSONObject json) {

		ParsingEnvironment parsingEnvironment = EnvironmentFactory.create(context, "env", json, "json");
		// Reads "items" as a list, building each element with ChangeTransitionTemplate's creator
		// and checking the whole list with ITEMS_VALIDATOR; the list then goes through
		// Checks.checkNotNull before the template is built.
		List result = JsonParser.readList(json, "items", ChangeTransitionTemplate.FACTORY.getCreator(), ItemsTemplate.ITEMS_VALIDATOR, parsingEnvironment, context);
		Checks.checkNotNull(result, "readList(json, \"items\", \u2026S_VALIDATOR, logger, env)");
		return new ItemsTemplate(result);
	}

	public static ShapeTemplate parseShape(final ParsingContext context, final JSONObject json) {

		ParsingEnvironment parsingEnvironment = EnvironmentFactory.create(context, "env", json, "json");
		Object radiusDefault = ShapeTemplate.RADIUS_DEFAULT_VALUE;
		// No fallback is applied to background_color or stroke; only radius gets
		// RADIUS_DEFAULT_VALUE when its reader returns null.
		CachedValue cachedValue2 = JsonParser.readNullableExpression(json, "background_color", SwitchFunction.TO_COLOR_INT, parsingEnvironment, Validators.COLOR);
		CornerRadius cornerRadius = (CornerRadius)JsonParser.readOptional(json, "radius", CornerRadius.FACTORY.getCreator(), parsingEnvironment, context);
		if (cornerRadius == null) {
			cornerRadius = ShapeTemplate.RADIUS_DEFAULT_VALUE;
		}
		Checks.checkNotNull(cornerRadius, "JsonParser.readOptional(\u2026) ?: RADIUS_DEFAULT_VALUE");
		return new ShapeTemplate(cachedValue2, cornerRadius, (StrokeStyle)JsonParser.readOptional(json, "stroke", StrokeStyle.FACTORY.getCreator(), parsingEnvironment, context));
	}

	public static ContainerTemplate parseContainer(final ParsingContext context, final JSONObject json) {
		ParsingEnvironment parsingEnvironment = EnvironmentFactory.create(context, "env", json, "json");
		Object animationDefault = ContainerTemplate.ACTION_ANIMATION_DEFAULT_VALUE;
		// Reads each container key in a fixed order into locals and passes them positionally to
		// the ContainerTemplate constructor, so the argument list at the end must keep the
		// constructor's parameter order.
		AccessibilityTemplate accessibilityTemplate = (AccessibilityTemplate)JsonParser.readOptional(json, "accessibility", AccessibilityTemplate.FACTORY.getCreator(), parsingEnvironment, context);
		Action action = (Action)JsonParser.readOptional(json, "action", Action.FACTORY.getCreator(), parsingEnvironment, context);
		ActionAnimation actionAnimation = (ActionAnimation)JsonParser.readOptional(json, "action_animation", ActionAnimation.FACTORY.getCreator(), parsingEnvironment, context);
		// action_animation, height, width and visibility fall back to their DEFAULT_VALUE
		// constants when the reader returns null; action_animation, height and width are then
		// passed to Checks.checkNotNull.
		if (actionAnimation == null) {
			actionAnimation = ContainerTemplate.ACTION_ANIMATION_DEFAULT_VALUE;
		}
		Checks.checkNotNull(actionAnimation, "JsonParser.readOptional(\u2026N_ANIMATION_DEFAULT_VALUE");
		List actions = JsonParser.readOptionalList(json, "actions", Action.FACTORY.getCreator(), parsingEnvironment, context);
		CachedValue alignmentHorizontal = JsonParser.readNullableExpression(json, "alignment_horizontal", HorizontalAlignment.FACTORY.getEnumResolver(), parsingEnvironment, ContainerTemplate.TYPE_HELPER_ALIGNMENT_HORIZONTAL);
		CachedValue alignmentVertical = JsonParser.readNullableExpression(json, "alignment_vertical", VerticalAlignment.FACTORY.getEnumResolver(), parsingEnvironment, ContainerTemplate.TYPE_HELPER_ALIGNMENT_VERTICAL);
		// alpha, clip_to_bounds, both content alignments, layout_mode and orientation start from
		// their default constant, which is also handed to the reader, and are replaced only by a
		// non-null parsed value.
		CachedValue alpha = ContainerTemplate.ALPHA_DEFAULT_VALUE;
		CachedValue parsedAlpha = JsonParser.readOptionalValidatedExpression(json, "alpha", SwitchFunction.NUMBER_TO_DOUBLE, ContainerTemplate.ALPHA_VALIDATOR, parsingEnvironment, alpha, Validators.DOUBLE);
		if (parsedAlpha != null) {
			alpha = parsedAlpha;
		}
		Aspect aspect = (Aspect)JsonParser.readOptional(json, "aspect", Aspect.FACTORY.getCreator(), parsingEnvironment, context);
		List background = JsonParser.readOptionalList(json, "background", Background.FACTORY.getCreator(), parsingEnvironment, context);
		Border border = (Border)JsonParser.readOptional(json, "border", Border.FACTORY.getCreator(), parsingEnvironment, context);
		CachedValue clipToBounds = ContainerTemplate.CLIP_TO_BOUNDS_DEFAULT_VALUE;
		CachedValue parsedClipToBounds = JsonParser.readOptionalExpression(json, "clip_to_bounds", SwitchFunction.NUMBER_TO_BOOLEAN, parsingEnvironment, clipToBounds, Validators.BOOLEAN);
		if (parsedClipToBounds != null) {
			clipToBounds = parsedClipToBounds;
		}
		// column_span and row_span keep whatever the nullable reader returns, with no default
		// substituted.
		CachedValue columnSpan = JsonParser.readNullableValidatedExpression(json, "column_span", SwitchFunction.NUMBER_TO_LONG, ContainerTemplate.COLUMN_SPAN_VALIDATOR, parsingEnvironment, Validators.INTEGER);
		CachedValue contentAlignmentHorizontal = ContainerTemplate.CONTENT_ALIGNMENT_HORIZONTAL_DEFAULT_VALUE;
		CachedValue parsedContentAlignmentHorizontal = JsonParser.readOptionalExpression(json, "content_alignment_horizontal", ContentAlignmentHorizontal.FACTORY.getEnumResolver(), parsingEnvironment, contentAlignmentHorizontal, ContainerTemplate.TYPE_HELPER_CONTENT_ALIGNMENT_HORIZONTAL);
		if (parsedContentAlignmentHorizontal != null) {
			contentAlignmentHorizontal = parsedContentAlignmentHorizontal;
		}
		CachedValue contentAlignmentVertical = ContainerTemplate.CONTENT_ALIGNMENT_VERTICAL_DEFAULT_VALUE;
		CachedValue parsedContentAlignmentVertical = JsonParser.readOptionalExpression(json, "content_alignment_vertical", ContentAlignmentVertical.FACTORY.getEnumResolver(), parsingEnvironment, contentAlignmentVertical, ContainerTemplate.TYPE_HELPER_CONTENT_ALIGNMENT_VERTICAL);
		if (parsedContentAlignmentVertical != null) {
			contentAlignmentVertical = parsedContentAlignmentVertical;
		}
		List disappearActions = JsonParser.readOptionalList(json, "disappear_actions", DisappearAction.FACTORY.getCreator(), parsingEnvironment, context);
		List doubletapActions = JsonParser.readOptionalList(json, "doubletap_actions", Action.FACTORY.getCreator(), parsingEnvironment, context);
		List extensions = JsonParser.readOptionalList(json, "extensions", Extension.FACTORY.getCreator(), parsingEnvironment, context);
		Focus focus = (Focus)JsonParser.readOptional(json, "focus", Focus.FACTORY.getCreator(), parsingEnvironment, context);
		Size height = (Size)JsonParser.readOptional(json, "height", Size.FACTORY.getCreator(), parsingEnvironment, context);
		if (height == null) {
			height = ContainerTemplate.HEIGHT_DEFAULT_VALUE;
		}
		Checks.checkNotNull(height, "JsonParser.readOptional(\u2026) ?: HEIGHT_DEFAULT_VALUE");
		// id is read as a plain value, passed through unchanged and accepted by ACCEPT_ALL, rather
		// than as an expression.
		String id = (String)JsonParser.readOptionalValue(json, "id", JsonParser.PASS_THROUGH, JsonParser.ACCEPT_ALL, parsingEnvironment);
		ItemBuilder itemBuilder = (ItemBuilder)JsonParser.readOptional(json, "item_builder", ItemBuilder.FACTORY.getCreator(), parsingEnvironment, context);
		List items = JsonParser.readOptionalList(json, "items", Div.FACTORY.getCreator(), parsingEnvironment, context);
		CachedValue layoutMode = ContainerTemplate.LAYOUT_MODE_DEFAULT_VALUE;
		CachedValue parsedLayoutMode = JsonParser.readOptionalExpression(json, "layout_mode", LayoutMode.FACTORY.getEnumResolver(), parsingEnvironment, layoutMode, ContainerTemplate.TYPE_HELPER_LAYOUT_MODE);
		if (parsedLayoutMode != null) {
			layoutMode = parsedLayoutMode;
		}
		Separator lineSeparator = (Separator)JsonParser.readOptional(json, "line_separator", Separator.FACTORY.getCreator(), parsingEnvironment, context);
		List longtapActions = JsonParser.readOptionalList(json, "longtap_actions", Action.FACTORY.getCreator(), parsingEnvironment, context);
		EdgeInsets margins = (EdgeInsets)JsonParser.readOptional(json, "margins", EdgeInsets.FACTORY.getCreator(), parsingEnvironment, context);
		CachedValue orientation = ContainerTemplate.ORIENTATION_DEFAULT_VALUE;
		CachedValue parsedOrientation = JsonParser.readOptionalExpression(json, "orientation", Orientation.FACTORY.getEnumResolver(), parsingEnvironment, orientation, ContainerTemplate.TYPE_HELPER_ORIENTATION);
		if (parsedOrientation != null) {
			orientation = parsedOrientation;
		}
		EdgeInsets paddings = (EdgeInsets)JsonParser.readOptional(json, "paddings", EdgeInsets.FACTORY.getCreator(), parsingEnvironment, context);
		CachedValue rowSpan = JsonParser.readNullableValidatedExpression(json, "row_span", SwitchFunction.NUMBER_TO_LONG, ContainerTemplate.ROW_SPAN_VALIDATOR, parsingEnvironment, Validators.INTEGER);
		List selectedActions = JsonParser.readOptionalList(json, "selected_actions", Action.FACTORY.getCreator(), parsingEnvironment, context);
		Separator separator = (Separator)JsonParser.readOptional(json, "separator", Separator.FACTORY.getCreator(), parsingEnvironment, context);
		List tooltips = JsonParser.readOptionalList(json, "tooltips", TooltipSpec.FACTORY.getCreator(), parsingEnvironment, context);
		Transform transform = (Transform)JsonParser.readOptional(json, "transform", Transform.FACTORY.getCreator(), parsingEnvironment, context);
		ChangeTransitionTemplate changeTransitionTemplate = (ChangeTransitionTemplate)JsonParser.readOptional(json, "transition_change", ChangeTransitionTemplate.FACTORY.getCreator(), parsingEnvironment, context);
		Transition transitionIn = (Transition)JsonParser.readOptional(json, "transition_in", Transition.FACTORY.getCreator(), parsingEnvironment, context);
		Transition transitionOut = (Transition)JsonParser.readOptional(json, "transition_out", Transition.FACTORY.getCreator(), parsingEnvironment, context);
		// transition_triggers is a list of enum values resolved by TriggerMode's resolver and
		// checked as a whole by TRANSITION_TRIGGERS_VALIDATOR.
		List transitionTriggers = JsonParser.readOptionalValueList(json, "transition_triggers", TriggerMode.FACTORY.getEnumResolver(), ContainerTemplate.TRANSITION_TRIGGERS_VALIDATOR, parsingEnvironment);
		List variables = JsonParser.readOptionalList(json, "variables", Variable.FACTORY.getCreator(), parsingEnvironment, context);
		CachedValue visibility = JsonParser.readOptionalExpression(json, "visibility", Visibility.FACTORY.getEnumResolver(), parsingEnvironment, ContainerTemplate.VISIBILITY_DEFAULT_VALUE, ContainerTemplate.TYPE_HELPER_VISIBILITY);
		if (visibility == null) {
			visibility = ContainerTemplate.VISIBILITY_DEFAULT_VALUE;
		}
		VisibilityAction visibilityAction = (VisibilityAction)JsonParser.readOptional(json, "visibility_action", VisibilityAction.FACTORY.getCreator(), parsingEnvironment, context);
		List visibilityActions = JsonParser.readOptionalList(json, "visibility_actions", VisibilityAction.FACTORY.getCreator(), parsingEnvironment, context);
		Size width = (Size)JsonParser.readOptional(json, "width", Size.FACTORY.getCreator(), parsingEnvironment, context);
		if (width == null) {
			width = ContainerTemplate.WIDTH_DEFAULT_VALUE;
		}
		Checks.checkNotNull(width, "JsonParser.readOptional(\u2026v) ?: WIDTH_DEFAULT_VALUE");
		return new ContainerTemplate(accessibilityTemplate, action, actionAnimation, actions, alignmentHorizontal, alignmentVertical, alpha, aspect, background, border, clipToBounds, columnSpan, contentAlignmentHorizontal, contentAlignmentVertical, disappearActions, doubletapActions, extensions, focus, height, id, itemBuilder, items, layoutMode, lineSeparator, longtapActions, margins, orientation, paddings, rowSpan, selectedActions, separator, tooltips, transform, changeTransitionTemplate, transitionIn, transitionOut, transitionTriggers, variables, visibility, visibilityAction, visibilityActions, width);
	}

	public static Text parseText(final ParsingContext context, final JSONObject json) {

		ParsingEnvironment parsingEnvironment = EnvironmentFactory.create(context, "env", json, "json");
		// locale is read as a raw string expression, while raw_text_variable is read with
		// readValue and PASS_THROUGH, without the environment argument the other readers take.
		CachedValue cachedValue = JsonParser.readNullableRawExpression(json, "locale", parsingEnvironment, Validators.STRING);
		String rawTextVariable = (String)JsonParser.readValue(json, "raw_text_variable", JsonParser.PASS_THROUGH);
		return new Text(cachedValue, rawTextVariable);
	}

	@Override

	public void write(final OutputStream outputStream, final Object value) throws IOException {

		// kind picks the format, and it must match the kind of the instance that later reads the
		// data back with read().
		switch (this.kind) {
			case 3: {
				// Kind 3 writes holder.text with writeUTF, which puts a two-byte length before the
				// modified UTF-8 bytes and throws UTFDataFormatException if the encoded text
				// passes 65535 bytes; a null value writes nothing.
				TextHolder holder = (TextHolder)value;
				if (holder != null) {
					DataOutputStream dataOutputStream = new DataOutputWrapper(outputStream, 2);
					dataOutputStream.writeUTF(holder.text);
					// flush pushes the written bytes through to outputStream before returning,
					// since the wrapper is not kept.
					dataOutputStream.flush();
					break;
				}
				break;
			}
			default: {
				// Any other kind treats value as a byte array and writes all of it; null writes
				// nothing, and a value that is not a byte array fails the cast with
				// ClassCastException.
				byte[] bytes = (byte[])value;
				if (bytes != null) {
					outputStream.write(bytes, 0, bytes.length);
				}
				break;
			}
		}
	}

	@Override

	public Object read(final InputStream inputStream) throws IOException {

		switch (this.kind) {
			case 3: {
				// Kind 3 reads back one length-prefixed string as written by write() and wraps it
				// in a new TextHolder; if the stream ends early, readUTF throws EOFException.
				DataInputStream dataInputStream = new DataInputWrapper(inputStream, 2);
				TextHolder holder = new TextHolder();
				holder.text = dataInputStream.readUTF();
				return holder;
			}
			default: {
				// Any other kind drains inputStream to its end in 1024-byte chunks and returns
				// every byte read, or a zero-length array for an empty stream; the stream is not
				// closed here.
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				while (true) {
					int read = inputStream.read(buffer);
					if (read < 0) {
						return byteArrayOutputStream.toByteArray();
					}
					byteArrayOutputStream.write(buffer, 0, read);
				}

			}
		}
	}

	@Override
	public Object get() {

		// Kind 0 creates a new single-thread executor on every call, so each call starts a
		// separate executor, while kinds 1 to 3 return constants or the shared runtime.
		int current = this.kind;
		switch (current) {
			case 0: {
				return new MainThreadExecutor(Executors.newSingleThreadExecutor());
			}
			case 1: {
				return "com.google.android.datatransport.events";
			}
			case 2: {
				return EventMetadata.DEFAULT;
			}
			case 3: {
				TransportRuntime runtime = TransportRuntime.INSTANCE;
				// Kind 3 will not return a null TransportRuntime.INSTANCE and throws
				// NullPointerException instead.
				if (runtime == null) {
					throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
				}
				return runtime;
			}
			default: {
				Object retryPolicy;
				// Kind 4 gets RetryPolicy(1); every other kind not handled above, including
				// negatives and values over 4, gets RetryPolicy(0).
				switch (current) {
					case 4: {
						retryPolicy = (Object)new RetryPolicy(1);
						break;
					}
					default: {
						retryPolicy = (Object)new RetryPolicy(0);
						break;
					}
				}
				return retryPolicy;
			}
		}
	}

	public PropertyType getCreator() {
		Object obj;
		int i = this.kind;
		// Each listed kind returns its own PropertyType or CREATOR constant, and every other kind,
		// including 0 and 1, returns PropertyType.STUB.
		switch(i) {
			case 9: {
				obj = (Object)Divider.FACTORY;
				return PropertyType.DIVIDER;
			}
			case 2: {
				return Border.CREATOR;
			}
			case 3: {
				return TextStyle.CREATOR;
			}
			case 8: {
				obj = (Object)ChangeTransitionTemplate.FACTORY;
				return PropertyType.CHANGE_TRANSITION;
			}
			case 12: {
				obj = (Object)ItemBuilder.FACTORY;
				return PropertyType.ITEM_BUILDER;
			}
			case 13: {
				return Indicator.CREATOR;
			}
			case 14: {
				obj = (Object)Pager.FACTORY;
				return PropertyType.PAGER;
			}
			case 15: {
				return Slider.CREATOR;
			}
			case 19: {
				return Separator.CREATOR;
			}
			case 21: {
				return Gallery.CREATOR;
			}
			case 24: {
				obj = (Object)Tabs.FACTORY;
				return PropertyType.TABS;
			}
			case 25: {
				obj = (Object)Video.FACTORY;
				return PropertyType.VIDEO;
			}
			case 26: {
				obj = (Object)Wrap.FACTORY;
				return PropertyType.WRAP;
			}
			default: {
				obj = (Object)Stub.FACTORY;
				return PropertyType.STUB;
			}
		}
	}

	public OneArgFunction getEnumResolver() {
        Object obj;
        int i = this.kind;
        // Only 17, 18 and 22 have their own resolvers. The i != 22 test sends every other kind to
        // the vertical content alignment resolver, so it has to stay after the checks for 17 and
        // 18.
        if (i == 17) {
            obj = LayoutMode.FACTORY;
            return PropertyKeys.LAYOUT_MODE_FROM_STRING;
        }
        if (i == 18) {
            obj = Orientation.FACTORY;
            return PropertyKeys.ORIENTATION_FROM_STRING;
        }
        if (i != 22) {
            obj = ContentAlignmentVertical.FACTORY;
            return ScaleTypes.CONTENT_VERTICAL_FROM_STRING;
        }
        obj = ContentAlignmentHorizontal.FACTORY;
        return ScaleTypes.CONTENT_HORIZONTAL_FROM_STRING;
    }

	// Parses a decimal number from str between offset and end; kind is left at the first unread position.
	public float parseFloat(final int offset, final int end, final String str) {

		// The scan starts at offset; an empty range returns NaN and leaves kind equal to offset.
		kind = offset;
		if (offset >= end) {
			return Float.NaN;
		}
		char ch = str.charAt(offset);
		boolean negative;
		// An optional leading sign is consumed here but applied only at the end, so "-0" gives
		// negative zero.
		if (ch == '-') {
			negative = true;
			kind++;
		} else if (ch == '+') {
			negative = false;
			kind++;
		} else {
			negative = false;
		}
		// pos marks the position after any sign and is the origin for decimalPos.
		int pos = kind;
		long value = 0L;
		int numDigits = 0;
		int exponent = 0;
		int leadingZeros = 0;
		boolean decimalSeen = false;
		int decimalPos = 0;
		// Digits build an integer mantissa in value. Zeros before the first nonzero digit only
		// raise leadingZeros, and zeros after it are held back in exponent and multiplied in when
		// the next nonzero digit arrives. For "105", the 0 sets exponent to 1, then the 5 turns
		// value 1 into 10 and then 105.
		while (kind < end) {
			ch = str.charAt(kind);
			if (ch == '0') {
				if (numDigits == 0) {
					leadingZeros++;
				} else {
					exponent++;
				}
			} else if (ch >= '1' && ch <= '9') {
				int digits = numDigits + exponent;
				for (; exponent > 0; exponent--) {
					// 0x0CCCCCCCCCCCCCCC equals Long.MAX_VALUE / 10, so any value at or below it
					// can be multiplied by 10 without overflow; a larger value gives NaN.
					if (value > 0x0CCCCCCCCCCCCCCCL) {
						return Float.NaN;
					}
					value *= 10L;
				}
				if (value > 0x0CCCCCCCCCCCCCCCL) {
					return Float.NaN;
				}
				value = (value * 10L) + (ch - '0');
				numDigits = digits + 1;
				// Adding the digit after value * 10 can still pass Long.MAX_VALUE and wrap to a
				// negative number, which this check turns into NaN.
				if (value < 0L) {
					return Float.NaN;
				}
			} else if (ch == '.' && !decimalSeen) {
				// decimalPos counts characters from pos, so for "12.5" it is 2; a second '.' ends
				// the scan through the else branch.
				decimalPos = kind - pos;
				decimalSeen = true;
			} else {
				break;
			}
			kind++;
		}
		// This compares the stop position with decimalPos + 1. With no sign and an offset of 0,
		// "1." stops at kind 2, which equals 1 + 1, so it gives NaN.
		if (decimalSeen && kind == decimalPos + 1) {
			return Float.NaN;
		}
		// With no nonzero digit, zeros alone such as "0" or "0.00" count as one digit of value 0,
		// while no digits at all give NaN.
		if (numDigits == 0) {
			if (leadingZeros == 0) {
				return Float.NaN;
			}
			numDigits = 1;
		}
		if (decimalSeen) {
			// With a point, exponent is recomputed from the point's position, which drops any
			// held-back trailing zeros. "12.5" gives 2 - 0 - 3 = -1 for value 125, "0.05" gives 1
			// - 2 - 1 = -2 for value 5, and "1.20" gives 1 - 0 - 2 = -1 for value 12.
			exponent = decimalPos - leadingZeros - numDigits;
		}
		if (kind < end) {
			ch = str.charAt(kind);
			// An exponent marker needs a sign or a digit after it. For "2ex", kind steps back onto
			// the 'e' and the number ends before it, while "2e" or "2e+" give NaN.
			if (ch == 'e' || ch == 'E') {
				kind++;
				if (kind == end) {
					return Float.NaN;
				}
				ch = str.charAt(kind);
				boolean unparsedData = false;
				boolean negativeExponent = false;
				if ((ch == '-')) {
					negativeExponent = true;
					kind++;
				} else if (ch == '+') {
					kind++;
				} else if (ch >= '0' && ch <= '9') {
				} else {
					--kind;
					unparsedData = true;
				}
				if (!unparsedData) {
					int exponentStart = kind;
					int exponentValue = 0;
					while (kind < end && (ch = str.charAt(kind)) >= '0' && ch <= '9') {
						// Capping exponentValue at Integer.MAX_VALUE / 100 before each step keeps
						// it well below the int limit, so the times-10 step cannot overflow.
						if (exponentValue > Integer.MAX_VALUE / 100) {
							return Float.NaN;
						}
						exponentValue = (exponentValue * 10) + (ch - '0');
						kind++;
					}
					if (kind == exponentStart) {
						return Float.NaN;
					}
					if (negativeExponent) {
						exponent -= exponentValue;
					} else {
						exponent += exponentValue;
					}
				}
			}
		}
		// The number lies below 10^(numDigits + exponent): 125 gives 3, and 12.5 gives 2 (125 with
		// exponent -1). Results past 39 or below -44 lie beyond float range and return NaN.
		if ((numDigits + exponent) > 39 || (numDigits + exponent) < -44) {
			return Float.NaN;
		}
		// Converting the long mantissa to float rounds it to 24 bits of precision before scaling,
		// so long digit strings lose their lower digits.
		float result = value;
		if (value != 0L) {
			float scale;
			if (exponent > 0) {
				// exponent is at most 38 here, because numDigits is at least 1 and the range check
				// caps their sum at 39.
				scale = POSITIVE_POWERS[exponent];
				result *= scale;
			} else if (exponent < 0) {
				// Exponents below -38 are raised by 20 per step while multiplying by 1e-20 in
				// double; "1e-45" has exponent -45, takes one step to -25, then uses
				// NEGATIVE_POWERS[25].
				while (exponent < -38) {
					result = (float)((double)result * 1.0E-20D);
					exponent += 20;
				}
				scale = NEGATIVE_POWERS[-exponent];
				result *= scale;
			}
 		}
		if (negative) {
			return -result;
		} else {
			return result;
		}
	}

}
