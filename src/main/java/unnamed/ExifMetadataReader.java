/*
 * Turns an image's raw bytes into an ExifData record of camera settings as display strings.
 * readMetadata decodes the bytes once, reads numeric tags (aperture, exposure time, focal length)
 * and formats them with units, maps coded tags (exposure mode, program, metering) to names, and
 * copies text tags straight across. Exposure times go through toApproximateFraction, a grid search
 * over fractions a/b with a and b from 1 to 1000. If decoding yields nothing, the result is built
 * from a builder whose fields are all left at their starting values.
 */
package unnamed;

import com.ashampoo.kim.common.ImageReadException;

public final class ExifMetadataReader {


    // Brute-force search for the closest fraction with numerator and denominator up to 1000.
    public final String toApproximateFraction(double v) {
        // Positive values below 1/1000 lie under the grid's smallest fraction, so they are written
        // as 1 over the rounded reciprocal, e.g. 0.0004 gives "1/2500".
        if (v > 0 && v < 1.0 / 1000) {
            return "1/" + Math.round(1.0 / v);
        }
        int bestB = 0;
        int bestA = 0;
        // Starting at Double.MAX_VALUE lets the first candidate (1/1) always take the lead.
        double bestError = Double.MAX_VALUE;

        // Runs a million divisions per call. Because the test is a strict less-than, ties keep the
        // first fraction found (smallest b, then smallest a), so 0.5 gives "1/2" rather than
        // "2/4". With a and b both at least 1, zero or negative inputs end at "1/1000".
        for (int b = 1; b <= 1000; b++) {
            for (int a = 1; a <= 1000; a++) {
                double ratio = (double) a / (double) b;
                double error = Math.abs(ratio - v);

                if (error < bestError) {
                    bestError = error;
                    bestA = a;
                    bestB = b;
                }
            }
        }

        // E.g. 0.004 gives "1/250" and 2.5 gives "5/2".
        return bestA + "/" + bestB;
    }
    
    public final ExifData readMetadata(byte[] bytes) throws ImageReadException {
        PostModel compute = null;

        // Every field starts null apart from the one integer argument; this is the state returned
        // when decoding fails.
        ExifData.Builder data = new ExifData.Builder(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            33554431,
            null
        );

        // A null result skips all tag reading, so the method still returns a record rather than
        // throwing.
        DecodedImage metadataExtractor = ImageDecoder2.decodeFromBytes(bytes);
        if (metadataExtractor != null) {
            // The post model supplies the model and lens values set further down.
            compute = PostModelFactory.create(metadataExtractor, false, 1, null);
            PrimaryProviders p = PrimaryProviders.INSTANCE;

            Number apertureNumber = metadataExtractor.getNumber(p.getAperture());
            // Uses the double form, so 2.8 becomes "f/2.8" and a whole 4 becomes "f/4.0".
            String homePageUrl = apertureNumber != null ? "f/" + apertureNumber.doubleValue() : null;

            Number exposureTimeNumber = metadataExtractor.getNumber(p.getExposureTime());
            // E.g. 0.004 becomes "1/250 s".
            String friendlyUrls = exposureTimeNumber != null
                    ? toApproximateFraction(exposureTimeNumber.doubleValue()) + " s"
                    : null;

            Number focalLengthNumber = metadataExtractor.getNumber(p.getFocalLength());
            // E.g. 35 becomes "35.0 mm".
            String socialMediaPlatforms = focalLengthNumber != null ? focalLengthNumber.doubleValue() + " mm" : null;

            Number exposureModeTag = metadataExtractor.getTagValue(p.getExposureMode());
            String exposureModeStr = null;
            if (exposureModeTag != null) {
                // Codes 1 to 8 map to names; any other code leaves the mode null, as does a
                // missing tag.
                switch (exposureModeTag.shortValue()) {
                    case 1: {
                        exposureModeStr = "Manual";
                        break;
                    }
                    case 2: {
                        exposureModeStr = "Program";
                        break;
                    }
                    case 3: {
                        exposureModeStr = "Aperture priority";
                        break;
                    }
                    case 4: {
                        exposureModeStr = "Shutter priority";
                        break;
                    }
                    case 5: {
                        exposureModeStr = "Program creative";
                        break;
                    }
                    case 6: {
                        exposureModeStr = "Program action";
                        break;
                    }
                    case 7: {
                        exposureModeStr = "Portrait";
                        break;
                    }
                    case 8: {
                        exposureModeStr = "Landscape";
                        break;
                    }
                    default: {
                        exposureModeStr = null;
                        break;
                    }
                }
            }

            Number programTag = metadataExtractor.getTagValue(p.getExposureProgram());
            String programStr = null;
            // Only codes 0, 1 and 2 are named; any other code leaves the program null.
            if (programTag != null) {
                short s = programTag.shortValue();
                if (s == 0) {
                    programStr = "Auto";
                } else if (s == 1) {
                    programStr = "Manual";
                } else if (s == 2) {
                    programStr = "Auto bracket";
                }
            }

            Number meteringTag = metadataExtractor.getTagValue(p.getMeteringMode());
            String meteringStr = null;
            if (meteringTag != null) {
                short m = meteringTag.shortValue();
                // 255 is checked before the switch; codes 1 to 6 are named, and 0 or any other
                // code gives null.
                if (m == 255) {
                    meteringStr = "Unknown";
                } else {
                    switch (m) {
                        case 1:
                            meteringStr = "Average";
                            break;
                        case 2:
                            meteringStr = "Center weighted average";
                            break;
                        case 3:
                            meteringStr = "Spot";
                            break;
                        case 4:
                            meteringStr = "Multi spot";
                            break;
                        case 5:
                            meteringStr = "Multi segment";
                            break;
                        case 6:
                            meteringStr = "Partial";
                            break;
                        default:
                            meteringStr = null;
                            break;
                    }
                }
            }

            // Each setter's returned builder is handed to the next setter in the chain.
            ExifData.Builder tmp = data.setModel(compute.getModel());
            SecondaryProviders s = SecondaryProviders.INSTANCE;
            ExifData.Builder tmp2 = tmp.setMake(metadataExtractor.getString(s.getMake()));

            String s2 = metadataExtractor.getString(p.getSoftware());
            ExifData.Builder tmp3 = tmp2.setSoftware(s2);

            String s3 = metadataExtractor.getString(p.getDateTaken());
            ExifData.Builder tmp4 = tmp3.setDateTaken(s3);

            String s4 = metadataExtractor.getString(p.getDateModified());
            ExifData.Builder tmp5 = tmp4.setDateModified(s4);

            ExifData.Builder tmp6 = tmp5.setProducer(metadataExtractor.getString(s.getProducer()));
            ExifData.Builder tmp7 = tmp6.setCopyright(metadataExtractor.getString(s.getCopyright()));

            Short isoTag = metadataExtractor.getTagValue(p.getIso());
            // The tag is read as a signed short and widened as unsigned, so a stored -25536 prints
            // as "40000" instead of a negative number.
            String isoStr = isoTag != null ? String.valueOf(Short.toUnsignedInt(isoTag.shortValue())) : null;

            ExifData.Builder tmp8 = tmp7.setIso(isoStr);
            tmp8 = tmp8.setExposureMode(exposureModeStr);
            tmp8 = tmp8.setExposureProgram(programStr);
            tmp8 = tmp8.setMeteringMode(meteringStr);
            tmp8 = tmp8.setLens(compute.getLens());
            tmp8 = tmp8.setAperture(homePageUrl);
            tmp8 = tmp8.setExposureTime(friendlyUrls);
            tmp8 = tmp8.setFocalLength(socialMediaPlatforms);

            String userComment = metadataExtractor.getString(p.getUserComment());
            tmp8.setUserComment(userComment);
        }

        // Built from the builder created at the top, on both the decoded and the undecoded path.
        return data.build();
    }
}
