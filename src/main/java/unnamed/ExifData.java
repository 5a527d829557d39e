/*
 * Holds photo metadata as optional strings and turns it into display rows. Callers fill an
 * ExifData.Builder, whose setters turn empty strings into null, then call build(), which copies
 * the fields into a new ExifData and joins the tag list into one newline-separated string.
 * toLabeledList() walks the fields in a fixed order and emits one FileListState(label, value) for
 * each non-null value, using getTitle() to merge make and model into one row. Values are not
 * validated or parsed; they pass through as given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * EXIF 메타데이터 컨테이너 클래스
 *
 * 모든 필드는 선택적이며(null 허용), Builder로 생성하며, toLabeledList()를 통해
 * 표시할 라벨-값 쌍 목록을 제공.
 */
public final class ExifData {
    /**
     * Any of these may be null and none can change after construction. make and model are never
     * listed as rows of their own; they appear only through getTitle().
     */
    public final String model;
    public final String make;
    public final String software;
    public final String producer;
    public final String copyright;
    public final String comment;
    public final String dateTaken;
    public final String dateModified;
    public final String iso;
    public final String exposureMode;
    public final String exposureProgram;
    public final String meteringMode;
    public final String flash;
    public final String lens;
    public final String aperture;
    public final String maxAperture;
    public final String exposureTime;
    public final String exposureBias;
    public final String focalLength;
    public final String focalLength35mm;
    public final String subjectDistance;
    public final String userComment;

    /**
     * Unlike the fields above, these are not final and can be reassigned after build(). tags holds
     * the Builder's list joined with '\n'. None of the three is emitted by toLabeledList().
     */
    public String tags;
    public String sourceUrl;
    public String license;

    /**
     * Stores each argument as given, with no empty-to-null conversion; only the Builder setters do
     * that.
     */
    public ExifData(String model, String make, String software, String producer, String copyright, String comment, String dateTaken, String dateModified, String iso, String exposureMode, String exposureProgram, String meteringMode, String flash, String lens, String aperture, String maxAperture, String exposureTime, String exposureBias, String focalLength, String focalLength35mm, String subjectDistance, String userComment, String tags, String sourceUrl, String license) {
        this.model = model;
        this.make = make;
        this.software = software;
        this.producer = producer;
        this.copyright = copyright;
        this.comment = comment;
        this.dateTaken = dateTaken;
        this.dateModified = dateModified;
        this.iso = iso;
        this.exposureMode = exposureMode;
        this.exposureProgram = exposureProgram;
        this.meteringMode = meteringMode;
        this.flash = flash;
        this.lens = lens;
        this.aperture = aperture;
        this.maxAperture = maxAperture;
        this.exposureTime = exposureTime;
        this.exposureBias = exposureBias;
        this.focalLength = focalLength;
        this.focalLength35mm = focalLength35mm;
        this.subjectDistance = subjectDistance;
        this.userComment = userComment;
        this.tags = tags;
        this.sourceUrl = sourceUrl;
        this.license = license;
    }

    /**
     * 제조사 이름의 첫 단어가 모델명과 겹치면 모델명만, 아니면 "제조사 모델명"을 반환.
     */
    public final String getTitle() {
        String model = this.model;
        // A null or empty model gives no title at all, even when make is set.
        if (model != null && model.length() != 0) {
            String make = this.make;
            if (make != null && make.length() != 0) {
                try {
                    // Takes the first space-separated word of the trimmed make, e.g. make "Vendor
                    // Co" yields "Vendor".
                    List makeParts = StringExtensions.split(StringExtensions.trim(this.make).toString(), new String[]{" "}, false, 0, 6, null);
                    // This is a substring test on the whole model, so make "Vendor Co" with model
                    // "Vendor Z1" returns just "Vendor Z1" and the vendor word is not repeated.
                    if (StringExtensions.contains(this.model, (CharSequence) makeParts.get(0), false, 2, null)) {
                        return this.model;
                    }
                } catch (Exception ignored) {
                }
                // Reached when the first word is not in the model, or when splitting or matching
                // threw. Joins the untrimmed make and the model with one space, e.g. make "Vendor"
                // and model "Z1" give "Vendor Z1".
                return this.make + ' ' + this.model;
            }
            // make is null or empty, so the model stands alone.
            return this.model;
        }
        return null;
    }

    /**
     * Builds a new list on each call: the title comes first, then software through userComment in
     * declaration order. Only null is skipped, so an empty string placed in a field directly still
     * yields a row; the Builder setters map "" to null to prevent that.
     */
    public final List toLabeledList() {
        ArrayList list = new ArrayList();
        String title = getTitle();
        if (title != null) {
            list.add(new FileListState("모델명", title));
        }
        String software = this.software;
        if (software != null) {
            list.add(new FileListState("소프트웨어", software));
        }
        String producer = this.producer;
        if (producer != null) {
            list.add(new FileListState("제작", producer));
        }
        String copyright = this.copyright;
        if (copyright != null) {
            list.add(new FileListState("저작권", copyright));
        }
        String comment = this.comment;
        if (comment != null) {
            // comment and userComment are separate fields with separate labels, so both rows
            // appear when both are set.
            list.add(new FileListState("Comment", comment));
        }
        String dateTaken = this.dateTaken;
        if (dateTaken != null) {
            list.add(new FileListState("촬영일자", dateTaken));
        }
        String dateModified = this.dateModified;
        if (dateModified != null) {
            list.add(new FileListState("수정일자", dateModified));
        }
        String iso = this.iso;
        if (iso != null) {
            list.add(new FileListState("감도", iso));
        }
        String exposureMode = this.exposureMode;
        if (exposureMode != null) {
            list.add(new FileListState("노출방식", exposureMode));
        }
        String exposureProgram = this.exposureProgram;
        if (exposureProgram != null) {
            list.add(new FileListState("노출모드", exposureProgram));
        }
        String meteringMode = this.meteringMode;
        if (meteringMode != null) {
            list.add(new FileListState("측광방식", meteringMode));
        }
        String flash = this.flash;
        if (flash != null) {
            list.add(new FileListState("플래시", flash));
        }
        String lens = this.lens;
        if (lens != null) {
            list.add(new FileListState("렌즈", lens));
        }
        String aperture = this.aperture;
        if (aperture != null) {
            list.add(new FileListState("조리개값", aperture));
        }
        String maxAperture = this.maxAperture;
        if (maxAperture != null) {
            list.add(new FileListState("최대조리개", maxAperture));
        }
        String exposureTime = this.exposureTime;
        if (exposureTime != null) {
            list.add(new FileListState("노출시간", exposureTime));
        }
        String exposureBias = this.exposureBias;
        if (exposureBias != null) {
            list.add(new FileListState("노출보정", exposureBias));
        }
        String focalLength = this.focalLength;
        if (focalLength != null) {
            list.add(new FileListState("초점거리", focalLength));
        }
        String focalLength35mm = this.focalLength35mm;
        if (focalLength35mm != null) {
            list.add(new FileListState("35mm환산", focalLength35mm));
        }
        String subjectDistance = this.subjectDistance;
        if (subjectDistance != null) {
            list.add(new FileListState("대상거리", subjectDistance));
        }
        String userComment = this.userComment;
        if (userComment != null) {
            list.add(new FileListState("코멘트", userComment));
        }
        // Empty when every listed field is null and there is no title.
        return list;
    }

    /**
     * Delegates unchanged to the main constructor. The marker argument is ignored, and build()
     * passes null for it.
     */
    public ExifData(String model, String make, String software, String producer, String copyright, String comment, String dateTaken, String dateModified, String iso, String exposureMode, String exposureProgram, String meteringMode, String flash, String lens, String aperture, String maxAperture, String exposureTime, String exposureBias, String focalLength, String focalLength35mm, String subjectDistance, String userComment, String tags, String sourceUrl, String license, DefaultConstructorMarker defaultConstructorMarker) {
        this(model, make, software, producer, copyright, comment, dateTaken, dateModified, iso, exposureMode, exposureProgram, meteringMode, flash, lens, aperture, maxAperture, exposureTime, exposureBias, focalLength, focalLength35mm, subjectDistance, userComment, tags, sourceUrl, license);
    }

    /**
     * ExifData Builder 클래스
     *
     * 각 setter는 빈 문자열을 null로 변환하여 존재하지 않는 값과 빈 값을 통일.
     */
    public static final class Builder {
        /**
         * These fields are public, so callers may assign them directly, which skips nullIfEmpty.
         * Fields with no setter here, such as flash, comment, maxAperture or license, can only be
         * filled that way or through a constructor.
         */
        public String aperture;
        public String comment;
        public String copyright;
        public String dateModified;
        public String dateTaken;
        public String exposureBias;
        public String exposureMode;
        public String exposureProgram;
        public String exposureTime;
        public String flash;
        public String focalLength;
        public String focalLength35mm;
        public String iso;
        public String lens;
        public String license;
        public String make;
        public String maxAperture;
        public String meteringMode;
        public String model;
        public String producer;
        public String software;
        public String sourceUrl;
        public String subjectDistance;
        /**
         * Kept as a list until build(), which joins it into the single string ExifData.tags.
         */
        public List tags;
        public String userComment;

        public Builder(String model, String make, String software, String producer, String copyright, String comment, String dateTaken, String dateModified, String iso, String exposureMode, String exposureProgram, String meteringMode, String flash, String lens, String aperture, String maxAperture, String exposureTime, String exposureBias, String focalLength, String focalLength35mm, String subjectDistance, String userComment, List tags, String sourceUrl, String license, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // Each set bit in mask replaces the matching argument with null, in parameter order:
            // value 1 is model, 2 is make, 4 is software, and so on up to 16777216 for license.
            // For example, mask 3 nulls model and make and keeps the rest. The marker argument is
            // unused.
            this((mask & 1) != 0 ? null : model, (mask & 2) != 0 ? null : make, (mask & 4) != 0 ? null : software, (mask & 8) != 0 ? null : producer, (mask & 16) != 0 ? null : copyright, (mask & 32) != 0 ? null : comment, (mask & 64) != 0 ? null : dateTaken, (mask & 128) != 0 ? null : dateModified, (mask & 256) != 0 ? null : iso, (mask & 512) != 0 ? null : exposureMode, (mask & 1024) != 0 ? null : exposureProgram, (mask & 2048) != 0 ? null : meteringMode, (mask & 4096) != 0 ? null : flash, (mask & 8192) != 0 ? null : lens, (mask & 16384) != 0 ? null : aperture, (mask & 32768) != 0 ? null : maxAperture, (mask & 65536) != 0 ? null : exposureTime, (mask & 131072) != 0 ? null : exposureBias, (mask & 262144) != 0 ? null : focalLength, (mask & 524288) != 0 ? null : focalLength35mm, (mask & 1048576) != 0 ? null : subjectDistance, (mask & 2097152) != 0 ? null : userComment, (mask & 4194304) != 0 ? null : tags, (mask & 8388608) != 0 ? null : sourceUrl, (mask & 16777216) != 0 ? null : license);
        }

        /**
         * Maps both null and "" to null and returns any other string unchanged. Whitespace such as
         * " " is kept, so it would still produce a row in toLabeledList().
         */
        public final String nullIfEmpty(String str) {
            if (str == null || str.length() == 0) {
                return null;
            }
            return str;
        }

        /**
         * Each setter stores the normalized value and returns this, so calls chain. For example,
         * setIso("").setLens("L") leaves iso null and lens "L". Calling a setter again overwrites
         * the earlier value.
         */
        public final Builder setAperture(String str) {
            this.aperture = nullIfEmpty(str);
            return this;
        }

        public final Builder setCopyright(String str) {
            this.copyright = nullIfEmpty(str);
            return this;
        }

        public final Builder setDateModified(String str) {
            this.dateModified = nullIfEmpty(str);
            return this;
        }

        public final Builder setDateTaken(String str) {
            this.dateTaken = nullIfEmpty(str);
            return this;
        }

        public final Builder setExposureMode(String str) {
            this.exposureMode = nullIfEmpty(str);
            return this;
        }

        public final Builder setExposureProgram(String str) {
            this.exposureProgram = nullIfEmpty(str);
            return this;
        }

        public final Builder setExposureTime(String str) {
            this.exposureTime = nullIfEmpty(str);
            return this;
        }

        public final Builder setFocalLength(String str) {
            this.focalLength = nullIfEmpty(str);
            return this;
        }

        public final Builder setIso(String str) {
            this.iso = nullIfEmpty(str);
            return this;
        }

        public final Builder setLens(String str) {
            this.lens = nullIfEmpty(str);
            return this;
        }

        public final Builder setMake(String str) {
            this.make = nullIfEmpty(str);
            return this;
        }

        public final Builder setMeteringMode(String str) {
            this.meteringMode = nullIfEmpty(str);
            return this;
        }

        /**
         * Together with setMake, this decides getTitle(). Setting an empty model removes the title
         * row even when make is set.
         */
        public final Builder setModel(String str) {
            this.model = nullIfEmpty(str);
            return this;
        }

        public final Builder setProducer(String str) {
            this.producer = nullIfEmpty(str);
            return this;
        }

        public final Builder setSoftware(String str) {
            this.software = nullIfEmpty(str);
            return this;
        }

        public final Builder setUserComment(String str) {
            this.userComment = nullIfEmpty(str);
            return this;
        }

        /**
         * Stores the arguments as given; nullIfEmpty is not applied here.
         */
        public Builder(String model, String make, String software, String producer, String copyright, String comment, String dateTaken, String dateModified, String iso, String exposureMode, String exposureProgram, String meteringMode, String flash, String lens, String aperture, String maxAperture, String exposureTime, String exposureBias, String focalLength, String focalLength35mm, String subjectDistance, String userComment, List tags, String sourceUrl, String license) {
            this.model = model;
            this.make = make;
            this.software = software;
            this.producer = producer;
            this.copyright = copyright;
            this.comment = comment;
            this.dateTaken = dateTaken;
            this.dateModified = dateModified;
            this.iso = iso;
            this.exposureMode = exposureMode;
            this.exposureProgram = exposureProgram;
            this.meteringMode = meteringMode;
            this.flash = flash;
            this.lens = lens;
            this.aperture = aperture;
            this.maxAperture = maxAperture;
            this.exposureTime = exposureTime;
            this.exposureBias = exposureBias;
            this.focalLength = focalLength;
            this.focalLength35mm = focalLength35mm;
            this.subjectDistance = subjectDistance;
            this.userComment = userComment;
            this.tags = tags;
            this.sourceUrl = sourceUrl;
            this.license = license;
        }

        /**
         * Creates a new ExifData on every call from the current field values, so the builder can
         * be changed and built again. Because the tags are joined into a new string here, later
         * changes to the list do not reach an object that was already built.
         */
        public final ExifData build() {
            return new ExifData(this.model, this.make, this.software, this.producer, this.copyright, this.comment, this.dateTaken, this.dateModified, this.iso, this.exposureMode, this.exposureProgram, this.meteringMode, this.flash, this.lens, this.aperture, this.maxAperture, this.exposureTime, this.exposureBias, this.focalLength, this.focalLength35mm, this.subjectDistance, this.userComment, joinTags(this.tags), this.sourceUrl, this.license, null);
        }

        /**
         * 태그 목록을 줄바꿈으로 구분된 하나의 문자열로 합친다.
         */
        public final String joinTags(List list) {
            // A null list gives null tags, while an empty list gives an empty string.
            if (list == null) {
                return null;
            }
            // Appends each element with '\n' between neighbours and none after the last, e.g.
            // ["a", "b", "c"] becomes "a\nb\nc". A null element is appended as the text "null" by
            // StringBuilder.
            StringBuilder sb = new StringBuilder();
            int index = 0;
            while (index < list.size()) {
                sb.append(list.get(index));
                if (index < list.size() - 1) {
                    sb.append('\n');
                }
                index++;
            }
            return sb.toString();
        }
    }
}
