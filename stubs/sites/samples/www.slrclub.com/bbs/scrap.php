<script>alert("스크랩하였습니다."); self.close();</script>
