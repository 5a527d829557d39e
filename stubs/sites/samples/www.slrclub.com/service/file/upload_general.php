<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>사진 올리기</title></head>
<body><form name="upform" method="post" enctype="multipart/form-data" action="/file/art">
<input type="hidden" name="upmode" value="add"><input type="hidden" name="mode2" value="bbs"><input type="hidden" name="delseq" value=""><input type="hidden" name="code" value="{code}"><input type="hidden" name="tracknum" value="track-sample">
<input type="file" name="Filedata">
</form></body></html>
